/*
 * Sets UTF-8 request decoding and open CORS headers on each request, then passes it down the
 * chain. Any exception or error thrown further down is logged and written back as a JSON
 * ResponseMessage with a general error status and the exception's message.
 */
package com.melvavik.epp.bean.config;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.common.object.exception.SysStatusCode;
import com.google.gson.Gson;

import jakarta.servlet.Filter;
import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import lombok.extern.slf4j.Slf4j;

import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Slf4j
@Component
@Order(1)
public class ParameterRequestFilter implements Filter {

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        // Must run before downstream code reads parameters or the body, because the container
        // decodes them with the encoding in force at first read.
        request.setCharacterEncoding(UTF_8.name());
        HttpServletRequest req = (HttpServletRequest) request;
        HttpServletResponse resp = (HttpServletResponse) response;

        int errorcode = 0;
        Exception ex = null;
        try {
            resp.setHeader("Access-Control-Allow-Origin", "*");
            resp.setHeader("Access-Control-Allow-Methods", "POST, GET");
            chain.doFilter(request, response);
        } catch (Exception e) {
            errorcode = SysStatusCode.GENERAL_ERROR;
            ex = e;
            log.error(e.getMessage(), e);
            return;
        } catch (Throwable e) {
            errorcode = SysStatusCode.GENERAL_ERROR;
            ex = new Exception(e);
            log.error(e.getMessage(), e);
            return;
        } finally {
            // Write the failure as a JSON response message
            if (ex != null) {
                ResponseMessage message = ResponseMessage.builder().status(errorcode).message(ex.getMessage())
                        .build();
                response.getOutputStream().write(new Gson().toJson(message).getBytes(UTF_8));
            }
        }
    }
}
