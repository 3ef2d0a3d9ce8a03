/*
 * Starts a one-node embedded Elasticsearch cluster and calls the controller's testM twice,
 * expecting "success" each time. It then checks that the vote_logs index holds two matching
 * documents. Finally it shuts the cluster down and expects a further call to throw.
 */
package com.example.demo.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import org.codelibs.elasticsearch.runner.ElasticsearchClusterRunner;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.SearchHits;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class TestControllerTest {
    static {
        // Runs once when the class loads, before the Spring context and the cluster start, so
        // log4j2 uses this context factory from the beginning.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.core.impl.Log4jContextFactory");
    }

    @Autowired
    private TestController testController;

    @Test
    void testM() throws Exception {
        ElasticsearchClusterRunner runner = new ElasticsearchClusterRunner();
        runner.build("-numOfNode", "1", "-baseHttpPort", "9199", "-disableESLogger");
        // A single node reaches at most yellow health, because replica shards cannot be placed on
        // the same node as their primaries.
        runner.ensureYellow();
        assertEquals("success", testController.testM());
        assertEquals("success", testController.testM());
        // Refresh makes the newly indexed documents searchable; without it the hit count below
        // could be lower.
        runner.refresh();
        SearchHits hits = runner.client().prepareSearch("vote_logs").get().getHits();
        // Two successful calls give two hits, so each call writes exactly one document.
        assertEquals(2, hits.getTotalHits().value);
        for (SearchHit hit : hits) {
            JSONObject source = JSONUtil.parseObj(hit.getSourceAsString());
            assertEquals(69999, source.getInt("eid"));
            assertEquals(2, source.getByPath("data.vote_numbers", Integer.class));
        }
        runner.close();
        runner.clean();
        // With the cluster closed and its data removed, the controller can no longer reach it, so
        // the call must fail.
        assertThrows(RuntimeException.class, testController::testM);
    }
}
