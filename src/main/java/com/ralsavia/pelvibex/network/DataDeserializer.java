/*
 * Deserializes a response into a BaseResult by reparsing the whole JSON through GsonUtils with the
 * requested type and returning that object. Along the way it reads message, code and extendModel
 * from the first element of the "data" array.
 */
package com.ralsavia.pelvibex.network;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.ralsavia.pelvibex.model.result.BaseResult;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.model.result.ExtendModel;
import com.ralsavia.pelvibex.util.GsonUtils;

import java.lang.reflect.Type;

public class DataDeserializer implements JsonDeserializer<BaseResult> {
    @Override
    public BaseResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {


        BaseResult result = new BaseResult<>();
        Gson gson = new Gson();
        // The returned value is this whole-document parse with the type Gson asked for.
        BaseResult<DataResult> tmp = (BaseResult<DataResult>) GsonUtils.json2Bean(json.toString(), typeOfT);
        // Expects a top-level "data" array whose first element is an object. A missing key gives a
        // NullPointerException, a wrong type an IllegalStateException, and an empty array an
        // IndexOutOfBoundsException.
        JsonArray extendModel_arr = json.getAsJsonObject().get("data").getAsJsonArray();
        JsonObject datajsonObject = extendModel_arr.get(0).getAsJsonObject();
        if(datajsonObject.has("message")){
            result.setMessage(datajsonObject.get("message").getAsString());
        }
        if(datajsonObject.has("code")){
            result.setCode(datajsonObject.get("code").getAsString());
        }
        if(datajsonObject.has("value")){
            if(datajsonObject.has("data")){
                JsonObject value = datajsonObject.get("data").getAsJsonObject();
            }
            if(datajsonObject.has("extendModel")){
                JsonObject extendModel = datajsonObject.get("extendModel").getAsJsonObject();
                // The extendModel object must contain "type"; otherwise get returns null and
                // getAsString throws.
                String type = extendModel.get("type").getAsString();
                if("PELVIBEX_COINS".equals(type)){
                    ExtendModel model = GsonUtils.json2Bean(extendModel.toString(), ExtendModel.class);
                }
            }
        }
        return tmp;
    }
}
