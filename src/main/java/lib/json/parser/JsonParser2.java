package lib.json.parser;

import com.alibaba.fastjson.JSON;

/**
 * The one JSON class that the code imports as JsonParser2: fastjson's JSON, whose static members
 * it inherits.
 */
public abstract class JsonParser2 extends JSON {
}
