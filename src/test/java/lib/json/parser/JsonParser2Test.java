package lib.json.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.annotation.JSONField;

import org.junit.Test;

public class JsonParser2Test {

    public static class Route {
        @JSONField(name = "handle_name")
        public String handleName;
        @JSONField(name = "start_time")
        public long startTime;
    }

    @Test
    public void parsesAndWritesByJsonFieldNames() {
        Route r = JsonParser2.parseObject("{\"handle_name\":\"cp://weex\",\"start_time\":5}", Route.class);
        assertEquals("cp://weex", r.handleName);
        assertEquals(5, r.startTime);
        assertTrue(JsonParser2.toJSONString(r).contains("\"handle_name\":\"cp://weex\""));
    }
}
