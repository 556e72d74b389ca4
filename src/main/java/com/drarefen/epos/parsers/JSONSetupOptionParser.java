/*
 * Flattens setup options into a list of name, value and option id triples. The options come from
 * an "options" array or a top-level array. A comma-separated value is split so that each piece
 * becomes its own Parameters entry. Entries build up across parse calls because mParameters is
 * never cleared.
 */
package com.drarefen.epos.parsers;

import com.drarefen.epos.models.Parameters;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONSetupOptionParser extends JSONDefaultParser {
    static public String TAG = JSONSetupOptionParser.class.getCanonicalName() ;
    private List<Parameters> mParameters ;

    public JSONSetupOptionParser(){
        mParameters = new ArrayList<>() ;
    }

    public boolean parse(InputStream input){
        if(!super.parse(input)) return false ;
        if(hasError()) return true;
        JSONArray jOptions ;
        // An "options" key wins over a top-level array; if neither gives an array, parse succeeds
        // with nothing added.
        if(mResponseObject != null && mResponseObject.has("options")){
            jOptions = mResponseObject.optJSONArray("options");
        } else{
            jOptions = mResponseArray ;
        }
        if(jOptions == null) return true ;

        for(int i =0 ; i < jOptions.length() ; i++){
            JSONObject jOption = jOptions.optJSONObject(i) ;
            if(jOption == null) continue ;
            String optionId = jOption.optString("optionId");
            JSONArray jParameters = jOption.optJSONArray("parameters") ;
            // Options without parameters contribute nothing, even though their optionId was read.
            if(jParameters  == null || jParameters.length() <= 0) continue  ;
            for(int j = 0;  j < jParameters.length() ; j++){
                JSONObject jParam = jParameters.optJSONObject(j) ;
                String name = jParam.optString("name") ;
                String val = jParam.optString("value") ;
                // For name "mode" and value "a,b", two entries are added: ("mode", "a", optionId)
                // and ("mode", "b", optionId).
                if(val.contains(",")){
                    String [] values = val.split(",");
                    // String.split drops trailing empty pieces, so "a,b," yields two values and a
                    // lone "," yields none, adding no entry.
                    if(values.length > 0){
                        for(int k =0 ; k < values.length ; k++){
                            mParameters.add(new Parameters(name , values[k] , optionId)) ;
                        }
                    }


                }
                else{
                    mParameters.add(new Parameters(name , val , optionId )) ;
                }

            }
        }
        return true ;
    }
    public List<Parameters> getParameters(){
        return mParameters ;
    }





}
