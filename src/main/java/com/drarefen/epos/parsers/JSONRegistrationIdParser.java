/*
 * Extracts the "id" field of a registration response into mRegistrationId.
 */
package com.drarefen.epos.parsers;

import java.io.InputStream;

public class JSONRegistrationIdParser extends JSONDefaultParser {
    public static final String TAG = JSONRegistrationIdParser.class.getSimpleName() ;
    private String mRegistrationId ;



    public JSONRegistrationIdParser(){
        mRegistrationId ="" ;
    }

    public boolean parse(InputStream input){
        if (!super.parse(input)) return false ;
        if(hasError()) return true ;
        try{
            mRegistrationId = mResponseObject.getString("id") ;
        }
        catch(Exception e) {e.printStackTrace() ; return false ;}

        return true;
    }

    public String getRegistrationId(){
        return mRegistrationId ;
    }

}
