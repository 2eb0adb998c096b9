/*
 * Renders Liquid template text against a model map with the liqp library, through one lazily
 * created instance; each call parses the template anew, so calls share no parsed state.
 */
package com.melvavik.queue.config;

import java.io.IOException;
import java.util.Map;

import liqp.Template;
import liqp.TemplateParser;

public class FreemakerUtil {
    
    private FreemakerUtil(){}
 
    /**
     * The JVM initializes this holder on the first getInstance call, so creation is lazy and
     * thread-safe without locking.
     */
    private static class LazyHolder {
        public static final FreemakerUtil INSTANCE = new FreemakerUtil();
    }
    
    public static FreemakerUtil getInstance() {
        return LazyHolder.INSTANCE;
    }
    
    public String convertTemplate(final String template , Map<String,Object> model) throws IOException {
    	Template temp = new TemplateParser.Builder().build().parse(template);
		return temp.render(model);
    }

}
