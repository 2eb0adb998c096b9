/*
 * Handles a queued receiver-conversion request. check records the request as JSON in the action
 * log and rejects it when its marketing id is blank, and logical passes the same object to
 * MailBoxFeign.convertEmailReceiverBackground.
 */
package com.melvavik.queue.handler.logical;

import com.melvavik.feign.mailbox.MailBoxFeign;
import com.melvavik.mailbox.bean.api.request.mail.receiver.EmailMarketingReceiverConvert;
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
public class EmailReceiverConvertLogical extends MessageLogical {
	
	@Autowired
	private MailBoxFeign mailBoxFeign;
	
	private static final Gson gson = new Gson();

	@Override
	protected void initial(Serializable serializable) throws DocException, Exception {
		ActionLog.getInstance().initial(log);
		ActionLog.getInstance().setAction(this.getClass().getSimpleName());
	}

	@Override
	protected void check(Serializable serializable) throws DocException, Exception {
		EmailMarketingReceiverConvert receiverConvert = (EmailMarketingReceiverConvert) serializable;
		ActionLog.getInstance().setInfo(gson.toJson(receiverConvert));

		if (StringUtils.isBlank(receiverConvert.getEmailMarketingId())) {
			throw new DocException(MelvavikCode.ILLEGAL_ARGUMENT.getStatus(), "EmailMarketingId is empty");
		}
	}

	@Override
	protected Object logical(Serializable serializable) throws DocException, Exception {
		EmailMarketingReceiverConvert receiverConvert = (EmailMarketingReceiverConvert) serializable;
		// The Feign response is not inspected, so only an exception from this call makes the
		// method end abnormally; otherwise it returns null.
		mailBoxFeign.convertEmailReceiverBackground(receiverConvert);
		return null;
	}
}
