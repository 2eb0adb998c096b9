/*
 * Pairs a serial key with a queue configuration as a Lombok data object that writes JSON without
 * null fields. Its hand-written equals and hashCode compare only these two fields, so instances
 * can act as map keys or set members.
 */
package com.melvavik.queue.bean;

import com.melvavik.queue.config.QueueInfo;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 支持顺序消费的对象
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ConsumerSerialKeyInfo implements Serializable {

    private static final long serialVersionUID = -7603350003304012004L;

    /**
     * 顺序消费的主键
     */
    private String serialNo;

    /**
     * 队列配置
     */
    private QueueInfo queueInfo;

    /**
     * Two instances are equal when each field is null in both or equal by its own equals; the
     * class check rejects subclasses and other types.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ConsumerSerialKeyInfo other = (ConsumerSerialKeyInfo) obj;
        if (queueInfo == null) {
            if (other.queueInfo != null) {
                return false;
            }
        } else if (!queueInfo.equals(other.queueInfo)) {
            return false;
        }
        if (serialNo == null) {
            if (other.serialNo != null) {
                return false;
            }
        } else if (!serialNo.equals(other.serialNo)) {
            return false;
        }
        return true;
    }

    /**
     * Hashes the same two fields as equals so equal objects hash alike; with both fields null the
     * result is 31 * (31 * 1 + 0) + 0 = 961.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((queueInfo == null) ? 0 : queueInfo.hashCode());
        result = prime * result + ((serialNo == null) ? 0 : serialNo.hashCode());
        return result;
    }

}
