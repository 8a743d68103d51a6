/*
 * Evaluates Groovy scripts against caller-supplied variables and returns the result as text.
 */
package com.lc.ibps.base.core.engine.script;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;

@Component
public class GroovyScriptEngine {
	/**
	 * 执行Groovy脚本，返回值转为字符串（null仍为null）
	 */
	public String executeString(String script, Map<String, Object> vars) {
		// A null map is replaced by an empty one; a given map backs the binding, so variables the
		// script assigns end up in it.
		Binding binding = new Binding(vars == null ? new HashMap<String, Object>() : vars);
		// Each call builds a fresh shell, so nothing carries over between scripts.
		Object value = new GroovyShell(binding).evaluate(script);
		return value == null ? null : value.toString();
	}
}
