/*
 * Request body for SenderReportFeign.scheduleMail, carrying only the email marketing id to
 * register.
 */
package com.melvavik.schedule.bean.api.request.schedule;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ScheduleRegisterRequest implements Serializable {

    private static final long serialVersionUID = 7626704871481573330L;
    private String emailMarketingId;
}
