/*
 * Serializable key/value pair whose equality and hash depend only on groupKey and groupValue, so
 * it can be used as a map key or set element.
 */
package com.melvavik.queue.config;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class GroupMessage implements Serializable {

	private static final long serialVersionUID = -2000405844325771174L;
	private String groupKey;
	private String groupValue;
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GroupMessage other = (GroupMessage) obj;
		if (groupKey == null) {
			if (other.groupKey != null)
				return false;
		} else if (!groupKey.equals(other.groupKey))
			return false;
		if (groupValue == null) {
			if (other.groupValue != null)
				return false;
		} else if (!groupValue.equals(other.groupValue))
			return false;
		return true;
	}
	
	/**
	 * Null fields add 0, so two null fields give 31*(31*1+0)+0 = 961.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((groupKey == null) ? 0 : groupKey.hashCode());
		result = prime * result + ((groupValue == null) ? 0 : groupValue.hashCode());
		return result;
	}

}
