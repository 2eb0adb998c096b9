/*
 * Feign client that POSTs an EmailMarketingReceiverConvert as JSON to the mailbox.api.url property
 * plus /mailbox/convertEmailReceiverBackground, returning the status and ResponseMessage body in a
 * ResponseEntity.
 */
package com.melvavik.feign.mailbox;

import com.melvavik.mailbox.bean.api.request.mail.receiver.EmailMarketingReceiverConvert;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(name = "mailbox", url = "${mailbox.api.url}", path = "/mailbox")
public interface MailBoxFeign {

    @PostMapping("/convertEmailReceiverBackground")
    ResponseEntity<ResponseMessage> convertEmailReceiverBackground(@RequestBody EmailMarketingReceiverConvert request);
}
