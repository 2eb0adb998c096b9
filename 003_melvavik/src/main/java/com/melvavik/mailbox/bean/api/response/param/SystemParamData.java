/*
 * One system parameter: an integer id, 0 when unset, and its content string.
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
public class SystemParamData implements Serializable {

    private static final long serialVersionUID = 1646763511401095165L;
    private int paramId;
    private String content;
}
