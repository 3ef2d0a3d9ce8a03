/*
 * Exposes a GET endpoint that builds a fixed sample vote-log record and indexes it into the
 * "vote_logs" Elasticsearch index through the injected high-level client. It returns "success"
 * once the document is stored, and any I/O failure is logged and rethrown unchecked.
 */
package com.example.demo.controller;

import cn.hutool.core.date.DateUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import java.io.IOException;
import java.util.Date;

import org.elasticsearch.action.index.IndexRequest;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.common.UUIDs;
import org.elasticsearch.common.xcontent.XContentType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class TestController {
    private static final Logger log = LoggerFactory.getLogger(TestController.class);
    @Autowired
    private RestHighLevelClient restHighLevelClient;

    @GetMapping("/testM")
    public  String testM() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.set("activity_id", 1);
        jsonObject.set("user_unique_id", "1");
        jsonObject.set("userId", 0);
        jsonObject.set("nickname", "1");
        jsonObject.set("source", 0);
        jsonObject.set("ip", "127.0.0.1");
        // Uses the current server time, formatted as a date-time string.
        jsonObject.set("created_at", DateUtil.formatDateTime(new Date()));
        jsonObject.set("eid", 69999);
        JSONObject subObj = new JSONObject();
        // The array holds two unset (null) entries, so vote_numbers below is always 2.
        String[] choices = new String[2];
        subObj.set("choices", choices);
        subObj.set("vote_numbers", choices.length);
        subObj.set("status", 1);
        jsonObject.set("data", subObj);
        // A random id per call means each request creates a new document rather than overwriting
        // an earlier one.
        String uuid = UUIDs.base64UUID();
        IndexRequest indexRequest = new IndexRequest("vote_logs", "_doc", uuid).source(JSONUtil.toJsonStr(jsonObject), XContentType.JSON);
        try {
            // Blocks until Elasticsearch answers.
            restHighLevelClient.index(indexRequest, RequestOptions.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
            log.error("vote log not stored");
            // Wrapping the exception makes the request fail instead of reaching the "success"
            // return.
            throw new RuntimeException(e);

        }
        return "success";
    }
}
