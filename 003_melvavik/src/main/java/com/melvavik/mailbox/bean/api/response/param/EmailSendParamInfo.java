/*
 * Holds a value typed as Number, so it can hold integers and decimals alike; callers pick
 * intValue, longValue or doubleValue.
 */
package com.melvavik.mailbox.bean.api.response.param;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmailSendParamInfo implements Serializable {

    private static final long serialVersionUID = 3176030218375851L;
    private Number value;
}
