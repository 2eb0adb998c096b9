/*
 * Handles a queued schedule registration. check logs the ScheduleRegisterRequest as JSON and
 * requires a non-blank marketing id, and logical forwards the request unchanged to
 * SenderReportFeign.scheduleMail.
 */
package com.melvavik.queue.handler.logical;

import com.melvavik.feign.mailbox.SenderReportFeign;
import com.melvavik.schedule.bean.api.request.schedule.ScheduleRegisterRequest;
import com.common.object.exception.MelvavikCode;
import com.common.object.exception.DocException;
import com.common.object.slf4j.log.ActionLog;
import com.google.gson.Gson;

import java.io.Serializable;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class EmailScheduleLogical extends MessageLogical {

	@Autowired
	private SenderReportFeign senderReportFeign;
	
	private static final Gson gson = new Gson();

	@Override
	protected void initial(Serializable serializable) throws DocException, Exception {
		ActionLog.getInstance().initial(log);
		ActionLog.getInstance().setAction(this.getClass().getSimpleName());
	}

	@Override
	protected void check(Serializable serializable) throws DocException, Exception {
		ScheduleRegisterRequest scheduleRequest = (ScheduleRegisterRequest) serializable;
		ActionLog.getInstance().setInfo(gson.toJson(scheduleRequest));

		if (StringUtils.isBlank(scheduleRequest.getEmailMarketingId())) {
			throw new DocException(MelvavikCode.ILLEGAL_ARGUMENT.getStatus(), "EmailMarketingId is empty");
		}
	}

	@Override
	protected Object logical(Serializable serializable) throws DocException, Exception {
		ScheduleRegisterRequest scheduleRequest = (ScheduleRegisterRequest) serializable;
		// Any response from the scheduling call is discarded; only an exception thrown by the
		// Feign client reaches the caller, otherwise null is returned.
		senderReportFeign.scheduleMail(scheduleRequest);
		return null;
	}
}
