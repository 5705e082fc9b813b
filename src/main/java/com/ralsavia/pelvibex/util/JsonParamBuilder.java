/*
 * Builds a Gson request body shaped as {"args": {...}}: each put variant adds one named member to
 * the inner args object, and build wraps that object under "args" in the outer one. Because
 * JsonObject.add replaces an existing member, putting the same name twice keeps only the last
 * value. put(String, List<String>) and putStringList build identical arrays.
 */
package com.ralsavia.pelvibex.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

public class JsonParamBuilder {
	/**
	 * Outer wrapper returned by build; it holds only the "args" member.
	 */
	private JsonObject mJsonObject;
	/**
	 * Collects every member added by the put methods until build nests it.
	 */
	private JsonObject mArgsJsonObject;

	public JsonParamBuilder() {
		mJsonObject = new JsonObject();
		mArgsJsonObject = new JsonObject();
	}

	public JsonParamBuilder put(String name, JsonArray arg) {
		mArgsJsonObject.add(name, arg);
		return this;
	}
	
	public JsonParamBuilder put(String name, String arg) {
		mArgsJsonObject.add(name, new JsonPrimitive(arg));
		return this;
	}

	public JsonParamBuilder put(String name, long arg) {
		mArgsJsonObject.add(name, new JsonPrimitive(arg));
		return this;
	}

	public JsonParamBuilder put(String name, int arg) {
		mArgsJsonObject.add(name, new JsonPrimitive(arg));
		return this;
	}

	public JsonParamBuilder put(String name, double arg) {
		mArgsJsonObject.add(name, new JsonPrimitive(arg));
		return this;
	}

	public JsonParamBuilder put(String name, float arg) {
		mArgsJsonObject.add(name, new JsonPrimitive(arg));
		return this;
	}

	public JsonParamBuilder put(String name, boolean arg) {
		mArgsJsonObject.add(name, new JsonPrimitive(arg));
		return this;
	}
	
	public JsonParamBuilder put(String name, byte[] args) {
		// Each byte becomes a numeric element, so {1, 2} becomes [1,2]; a null array throws on
		// args.length.
		JsonArray array = new JsonArray();
		for (int i = 0; i < args.length; i++) {
			array.add(new JsonPrimitive(args[i]));
		}

		mArgsJsonObject.add(name, array);
		return this;
	}

	public JsonParamBuilder put(String name, List<String> args) {
		JsonArray array = new JsonArray();
		for (int i = 0; i < args.size(); i++) {
			array.add(new JsonPrimitive(args.get(i)));
		}

		mArgsJsonObject.add(name, array);
		return this;
	}

	public JsonParamBuilder putStringList(String name, List<String> args) {
		JsonArray array = new JsonArray();
		for (int i = 0; i < args.size(); i++) {
			array.add(new JsonPrimitive(args.get(i)));
		}

		mArgsJsonObject.add(name, array);
		return this;
	}
	
	public JsonParamBuilder putIntList(String name, List<Integer> args) {
		JsonArray array = new JsonArray();
		for (int i = 0; i < args.size(); i++) {
			array.add(new JsonPrimitive(args.get(i)));
		}

		mArgsJsonObject.add(name, array);
		return this;
	}
	
	public JsonParamBuilder putJsonAry(String name, JsonArray args) {
		mArgsJsonObject.add(name, args);
		return this;
	}

	/**
	 * Call after all puts; it re-adds the same "args" member, so calling it twice leaves one
	 * "args" key.
	 */
	public JsonObject build() {
		mJsonObject.add("args", mArgsJsonObject);
		return mJsonObject;
	}
}
