/*
 * Turns a history response into a flat list of dashboard entries, accepting the four response
 * shapes described below. parse first lets JSONDefaultParser read the stream into mResponseObject
 * or mResponseArray, then chooses the array to walk. Each element becomes a HistoryExecution, a
 * DashboardNotificationEvent or a DeviceEvent. Commands and device events are kept only when
 * DeviceManager returns a device for their URL, so the DeviceManager singleton must already hold
 * the devices before parsing. Results are appended to mExecutions and stay there until
 * clearHandler is called.
 */
package com.drarefen.epos.parsers;

import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.DashBoardEntry;
import com.drarefen.epos.models.DashboardNotificationEvent;
import com.drarefen.epos.models.DeviceEvent;
import com.drarefen.epos.models.HistoryCommand;
import com.drarefen.epos.models.HistoryCommandParameter;
import com.drarefen.epos.models.HistoryExecution;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONHistoryParser extends JSONDefaultParser {
    public static final String TAG = JSONHistoryParser.class.getSimpleName();

    /**
     * Only ever appended to by parse, so results from several parse calls pile up unless
     * clearHandler runs between them.
     */
    private List<DashBoardEntry> mExecutions = new ArrayList<>();

    public JSONHistoryParser() {
    }

    @Override
    public boolean parse(InputStream input) {
        if (!super.parse(input)) return false;

        // A server-reported error still returns true with nothing added, so callers must check
        // hasError rather than rely on the return value.
        if (hasError()) return true;

        /* There are different json format response from the api.
        * Because of this we need to check each possibilities.
        *
        * Type 1 :
        *
        * {
        *   "history": [
        *       {
        *
        *       },
        *       {
        *          "execution" : {
        *
        *          }
        *       }
        *   ]
        * }
        *
        * Type 2 :
        *
        * {
        *   "history": [
        *       {
        *
        *       },
        *       {
        *
        *       }
        *   ]
        * }
        *
        * Type 3 :
        *
        * [
        *      {
        *
        *      },
        *      {
        *
        *      }
        * ]
        *
        * Type 4 :
        *
        * {
        *   "execution" : [
        *       {
        *
        *       },
        *       {
        *
        *       }
        *   ]
        * }
        * */

        JSONArray jArray;

        // A "history" key takes precedence over a top-level array; if its value is not an array,
        // optJSONArray yields null and control falls into the "execution" branch below.
        if (mResponseObject != null && mResponseObject.has("history")) {
            //Type 1 && 2
            jArray = mResponseObject.optJSONArray("history");
        } else {
            //Type 3
            jArray = mResponseArray;
        }

        // Reached only when a response was parsed but no history array could be found, for example
        // an object whose only list is under "execution".
        if (jArray == null && (mResponseObject != null || mResponseArray != null)) {
            //This is type 4

            if (mResponseObject != null) {
                JSONArray executionArray = mResponseObject.optJSONArray("execution");

                // An object with neither "history" nor "execution" arrays is treated as an empty
                // history, not as a failure.
                if (executionArray == null) {
                    return true;
                }

                for (int i = 0; i < executionArray.length(); i++) {
                    JSONObject jExecutionObject = executionArray.optJSONObject(i);

                    DashBoardEntry executionEvent = parseExecution(jExecutionObject);

                    // parseExecution returns null when every listed command was filtered out, so
                    // such executions never reach the list.
                    if (executionEvent != null) {
                        mExecutions.add(executionEvent);
                    }
                }
            }
        } else {
            //that's type 1, type 2 or type 3

            if (jArray == null) {
                return true;
            }

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jExecutionObject = jArray.optJSONObject(i);

                // Elements that are not JSON objects, such as numbers or nulls in the array, are
                // skipped silently.
                if (jExecutionObject == null) {
                    continue;
                }

                DashBoardEntry executionEvent = null;

                // The keys are tried in the order execution, notificationEvent, deviceEvent, and
                // only the first present one is used; an element carrying none of them adds
                // nothing.
                if (jExecutionObject.optJSONObject("execution") != null) {
                    JSONObject jObj = jArray.optJSONObject(i).optJSONObject("execution");

                    if (jObj != null) {
                        executionEvent = parseExecution(jObj);
                    }
                } else if (jArray.optJSONObject(i).optJSONObject("notificationEvent") != null) {
                    JSONObject jObj = jArray.optJSONObject(i).optJSONObject("notificationEvent");

                    if (jObj != null) {
                        executionEvent = new DashboardNotificationEvent(jObj);
                    }
                } else if (jArray.optJSONObject(i).optJSONObject("deviceEvent") != null) {
                    JSONObject jObj = jArray.optJSONObject(i).optJSONObject("deviceEvent");

                    if (jObj != null) {
                        executionEvent = new DeviceEvent(jObj);

                        // A device event whose device URL DeviceManager does not resolve is
                        // discarded, so the list holds events only for devices the manager
                        // returns.
                        if (DeviceManager.getInstance().getDeviceByUrl(((DeviceEvent) executionEvent).getDeviceUrl()) == null) {
                            executionEvent = null;
                        }
                    }
                }

                if (executionEvent != null) {
                    mExecutions.add(executionEvent);
                }
            }
        }

        return true;
    }

    /**
     * Builds one HistoryExecution and fills it with the commands whose device DeviceManager
     * resolves; an execution without a "commands" array is returned as is.
     */
    private DashBoardEntry parseExecution(JSONObject jExecutionObject) {
        DashBoardEntry executionEvent;
        executionEvent = new HistoryExecution(jExecutionObject);

        JSONArray jCommands = jExecutionObject.optJSONArray("commands");

        if (jCommands != null) {

            for (int c = 0; c < jCommands.length(); c++) {
                JSONObject jCommand = jCommands.optJSONObject(c);

                if (jCommand == null) {
                    continue;
                }

                HistoryCommand historyCommand = new HistoryCommand(jCommand);

                // Commands aimed at a device DeviceManager does not return are dropped before
                // their parameters are read, so they never reach the execution.
                if (DeviceManager.getInstance().getDeviceByUrl(historyCommand.getDeviceUrl()) == null) {
                    continue;
                }

                JSONArray jParameters = jCommand.optJSONArray("parameters");

                if (jParameters != null) {

                    for (int p = 0; p < jParameters.length(); p++) {
                        // optString turns each parameter into text, so numeric or boolean values
                        // arrive as their string form.
                        String param = jParameters.optString(p);
                        HistoryCommandParameter commandParam = new HistoryCommandParameter(param);
                        historyCommand.addParameter(commandParam);
                    }

                }

                ((HistoryExecution) executionEvent).addCommand(historyCommand);
            }

            // Applies only when a "commands" array was present: for example, two commands that
            // both point at unknown devices add nothing, and the entry is discarded if
            // getHistoryCommand then yields null.
            if (((HistoryExecution) executionEvent).getHistoryCommand() == null) {
                executionEvent = null;
            }
        }
        return executionEvent;
    }

    public void clearHandler() {
        super.clearHandler();
        // The base state is cleared first, then the accumulated entries, so the parser can be
        // reused for a fresh response.
        mExecutions.clear();
    }

    public List<DashBoardEntry> getExecutions() {
        return mExecutions;
    }


}
