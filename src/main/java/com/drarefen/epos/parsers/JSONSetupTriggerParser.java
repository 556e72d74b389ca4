/*
 * Sorts the setup triggers of a response into four lists by trigger kind. parse clears all four
 * lists, picks the array under "setupTriggers" or the top-level array, and checks each element for
 * the kind-specific keys. If-then and discrete triggers exclude each other, while delayed and
 * generic scheduling triggers are checked on their own, so one element can land in more than one
 * list.
 */
package com.drarefen.epos.parsers;

import com.drarefen.epos.models.DelayedCommandsSchedulingTrigger;
import com.drarefen.epos.models.DiscreteTrigger;
import com.drarefen.epos.models.GenericCommandSchedulingTrigger;
import com.drarefen.epos.models.SetupTrigger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONSetupTriggerParser extends JSONDefaultParser {


    private List<SetupTrigger> mIfThenList ;
    private List<DiscreteTrigger> mDiscreteList ;
    private List<DelayedCommandsSchedulingTrigger> mDelaySchedulingList ;
    private List<GenericCommandSchedulingTrigger> mGenericSchedulingList;


    public JSONSetupTriggerParser() {
        mIfThenList = new ArrayList<>() ;
        mDiscreteList = new ArrayList<>() ;
        mDelaySchedulingList = new ArrayList<>() ;
        mGenericSchedulingList = new ArrayList<>();
    }

    public boolean parse(InputStream input){
        if(!super.parse(input)) return false ;

        // On an error response the lists from the previous parse are kept, because clearing
        // happens only after this check.
        if(hasError()) return true ;

        // Unlike the other parsers, the results are reset on each successful parse, so the getters
        // reflect only the latest response.
        mIfThenList.clear() ;
        mDiscreteList.clear() ;
        mDelaySchedulingList.clear() ;
        mGenericSchedulingList.clear() ;

        JSONArray triggers ;

        if (mResponseObject != null && mResponseObject.has("setupTriggers")) {
            triggers = mResponseObject.optJSONArray("setupTriggers") ;
        }else{
            triggers = mResponseArray ;
        }
        // A missing array leaves all four lists empty but still reports success.
        if(triggers == null) return true ;


        for(int i = 0 ; i < triggers.length() ; i++){
            // Non-object elements are skipped before any key lookup.
            if(triggers.optJSONObject(i) == null) continue ;

            JSONObject jTriggerObject ;

            if((jTriggerObject = triggers.optJSONObject(i).optJSONObject("ifThenSetupTrigger")) != null){
                SetupTrigger setupTrigger = new SetupTrigger(jTriggerObject);
                SetupTrigger temp = setupTrigger;
                // The if-then trigger also keeps the exact JSON text it was built from, set on the
                // same object that is added to the list.
                temp.setObjectString(jTriggerObject.toString());
                mIfThenList.add(temp);
            }
            else{
                // Checked only when no if-then trigger was found, so an element with both keys
                // yields just the if-then trigger.
                if((jTriggerObject = triggers.optJSONObject(i).optJSONObject("discreteTrigger")) != null){

                    mDiscreteList.add(new DiscreteTrigger(jTriggerObject)) ;

                }
            }
            // Checked for every element regardless of the branches above.
            if((jTriggerObject = triggers.optJSONObject(i).optJSONObject("delayedCommandsSchedulingTrigger")) != null){
                mDelaySchedulingList.add(new DelayedCommandsSchedulingTrigger(jTriggerObject)) ;
            }

            if((jTriggerObject = triggers.optJSONObject(i).optJSONObject("genericCommandSchedulingTrigger")) != null){
                mGenericSchedulingList.add(new GenericCommandSchedulingTrigger(jTriggerObject));
            }



        }


        return true ;

    }

    public List<SetupTrigger> getAllIfThenTriggers(){
        return mIfThenList ;
    }

    public List<DiscreteTrigger> getAllDiscreteTriggers(){
       return mDiscreteList ;
    }
    public List<DelayedCommandsSchedulingTrigger> getAllDelayedCommandSchedulingTrigger(){
       return  mDelaySchedulingList ;
    }

    public List<GenericCommandSchedulingTrigger> getAllGenericCommandSchedulingTrigger(){
        return mGenericSchedulingList;
    }

}
