/*
 * A serializable holder for one ActiveMQ server setting, with Lombok-generated accessors and
 * constructors.
 */
package com.melvavik.epp.bean.config;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class MailBoxConfiguration implements Serializable {
    private static final long serialVersionUID = 327563827078605948L;
    private String            activeMQServer;
}
