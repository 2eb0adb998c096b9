/*
 * Serializable holder tying a userId and queueName to a GroupMessage, with Lombok accessors and
 * builder but hand-written equals and hashCode over all three fields.
 */
package com.melvavik.queue.config;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@AllArgsConstructor
@NoArgsConstructor
@Builder
@Getter
@Setter
@ToString
public class QueueInfo implements Serializable {

	private static final long serialVersionUID = -9084671484827720859L;
	private String userId;
	private String queueName;
	private GroupMessage groupMessage;

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass instead of using instanceof means an instance of a subclass never
		// equals a plain QueueInfo.
		if (getClass() != obj.getClass())
			return false;
		QueueInfo other = (QueueInfo) obj;
		// If a field is null on both sides it counts as equal, and if it is null on one side only
		// the objects are unequal; non-null groupMessage values are compared with
		// GroupMessage.equals.
		if (groupMessage == null) {
			if (other.groupMessage != null)
				return false;
		} else if (!groupMessage.equals(other.groupMessage))
			return false;
		if (queueName == null) {
			if (other.queueName != null)
				return false;
		} else if (!queueName.equals(other.queueName))
			return false;
		if (userId == null) {
			if (other.userId != null)
				return false;
		} else if (!userId.equals(other.userId))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The fields are folded with multiplier 31 in the order groupMessage, queueName, userId,
		// and a null adds 0, matching equals; with all three null the result is 31*(31*(31*1)) =
		// 29791.
		result = prime * result + ((groupMessage == null) ? 0 : groupMessage.hashCode());
		result = prime * result + ((queueName == null) ? 0 : queueName.hashCode());
		result = prime * result + ((userId == null) ? 0 : userId.hashCode());
		return result;
	}
	
}
