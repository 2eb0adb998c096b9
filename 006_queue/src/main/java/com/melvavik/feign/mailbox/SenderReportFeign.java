/*
 * Declarative Feign client for the /sender endpoints of the service at mailbox.api.url, the same
 * base URL that MailBoxFeign uses under /mailbox. Each method POSTs its argument as a JSON body
 * and returns the HTTP status with a ResponseMessage. By default, Feign's error decoder throws
 * FeignException for a non-2xx answer instead of returning it.
 */
package com.melvavik.feign.mailbox;

import com.melvavik.mailbox.bean.api.request.consumer.EmailSentEndRequest;
import com.melvavik.mailbox.bean.api.request.consumer.QueueEmailMarketingStatus;
import com.melvavik.mailbox.bean.api.request.email.send.EmailSendQuery;
import com.melvavik.mailbox.bean.api.request.mail.EmailMarketingRequest;
import com.melvavik.mailbox.bean.api.request.mail.EmailMarketingStatusRequest;
import com.melvavik.mailbox.bean.api.request.mail.MailsReceiver;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.schedule.bean.api.request.schedule.ScheduleRegisterRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 郵件寄送結果回報給 mailbox API
 */
@FeignClient(name = "sender-report", url = "${mailbox.api.url}", path = "/sender")
public interface SenderReportFeign {

    /**
     * Reports one EmailMarketingStatus together with the QueueInfo it came from.
     */
    @PostMapping("/refreshEmailSentHistory")
    ResponseEntity<ResponseMessage> refreshEmailSentHistory(@RequestBody QueueEmailMarketingStatus request);

    /**
     * Looks up by marketing id and config id; whatever is found comes back in ResponseMessage
     * data.
     */
    @PostMapping("/findPreparingEmailMarketing")
    ResponseEntity<ResponseMessage> findPreparingEmailMarketing(@RequestBody EmailMarketingRequest request);

    @PostMapping("/updateEmailMarketingStatus")
    ResponseEntity<ResponseMessage> updateEmailMarketingStatus(@RequestBody EmailMarketingStatusRequest request);

    @PostMapping("/startMails")
    ResponseEntity<ResponseMessage> startMails(@RequestBody MailsReceiver request);

    @PostMapping("/scheduleMail")
    ResponseEntity<ResponseMessage> scheduleMail(@RequestBody ScheduleRegisterRequest request);

    /**
     * endEmailMarketing and endEmailSent take the same EmailSentEndRequest and differ only in
     * path.
     */
    @PostMapping("/endEmailMarketing")
    ResponseEntity<ResponseMessage> endEmailMarketing(@RequestBody EmailSentEndRequest request);

    @PostMapping("/endEmailSent")
    ResponseEntity<ResponseMessage> endEmailSent(@RequestBody EmailSentEndRequest request);

    @PostMapping("/emailReceiverNumber")
    ResponseEntity<ResponseMessage> emailReceiverNumber(@RequestBody EmailSendQuery request);

    /**
     * This is the only call without a request body, so the POST carries no content.
     */
    @PostMapping("/systemParams")
    ResponseEntity<ResponseMessage> systemParams();
}
