/*
 * Sends one HTTP request described by a HttpClientRequest through Jsoup and returns the response
 * body as text. The constructor stores the request, and connect reads its method, URL, headers,
 * timeout, params, body and files to build the call. GET requests carry params as query data. POST
 * requests go out as a raw body, a multipart upload or a plain form, checked in that order. Any
 * status other than 200 ends in an exception.
 */
package com.melvavik.amandago.utils;

import com.melvavik.amandago.telegram.bean.FileUpload;
import com.melvavik.amandago.telegram.bean.HttpClientRequest;

import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

public class APIHttpClinet {

    /**
     * Set once by the constructor; each connect call rebuilds the connection from it, so one
     * instance can send the same request again.
     */
    private HttpClientRequest request;

    public APIHttpClinet(HttpClientRequest request) {
        this.request = request;
    }

    public String connect() throws Exception {
        Connection.Response resp = null;

        if (request.getMethod().equals(Connection.Method.GET)) {
            Connection conn = Jsoup.connect(request.getUrl())
                    .headers(request.getHeader())
                    .ignoreContentType(true)
                    .method(request.getMethod())
                    .timeout(request.getTimeout());
            if (request.getParams() != null) {
                conn.data(request.getParams());
            }
            resp = conn.execute();
        } else if (request.getMethod().equals(Connection.Method.POST)) {
            // A body that is not blank wins over params and files, which are then ignored; null,
            // empty or whitespace-only counts as blank.
            if (StringUtils.isBlank(request.getBody())) {
                if (request.getFiles() != null) {
                    Connection conn =
                            Jsoup.connect(request.getUrl())
                                    .timeout(request.getTimeout())
                                    .data(request.getParams())
                                    .ignoreContentType(true)
                                    .postDataCharset(StandardCharsets.UTF_8.toString())
                                    .headers(request.getHeader())
                                    .userAgent(request.getUserAgent())
                                    .method(request.getMethod());
                    // Each upload becomes its own multipart part under its key and file name, so
                    // uploads sharing a key are all sent.
                    for (FileUpload file : request.getFiles()) {
                        conn.data(file.getFileKey(), file.getFileName(), file.getFile());
                    }
                    resp = conn.execute();
                } else {
                    resp =
                            Jsoup.connect(request.getUrl())
                                    .timeout(request.getTimeout())
                                    .data(request.getParams())
                                    .ignoreContentType(true)
                                    .postDataCharset(StandardCharsets.UTF_8.toString())
                                    .headers(request.getHeader())
                                    .userAgent(request.getUserAgent())
                                    .method(request.getMethod())
                                    .execute();
                }
            } else {
                resp =
                        Jsoup.connect(request.getUrl())
                                .timeout(request.getTimeout())
                                .ignoreContentType(true)
                                .requestBody(request.getBody())
                                .postDataCharset(StandardCharsets.UTF_8.toString())
                                .headers(request.getHeader())
                                .userAgent(request.getUserAgent())
                                .method(request.getMethod())
                                .execute();
            }
        }
        // By default Jsoup already throws for 4xx and 5xx, so this mainly rejects other non-200
        // codes. For example, a 204 prints the body and then throws "204: No Content".
        if (resp.statusCode() != 200) {
            System.out.println(resp.body());
            throw new Exception(resp.statusCode() + ": " + resp.statusMessage());
        }

        return resp.body();
    }
}
