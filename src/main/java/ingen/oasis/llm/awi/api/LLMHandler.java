/*
 * Passes an API request to a handler chosen by the "model" query parameter, giving it the same
 * context, monitor, response, request and message, and returns whatever that handler produces. A
 * blank model adds an error entry to the response instead.
 */
package ingen.oasis.llm.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;
import ingen.oasis.llm.openai.awi.api.ChatGPTHandler;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class LLMHandler extends BaseAxiosApi {
    String MODEL_KEY = "model";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {
        String strModel = getQueryParam(ctx, MODEL_KEY);
        
        if(!NString.isBlank(strModel)) {
            IProcessAPI api = null;
            
            // Only "GPT" is matched, so any other non-blank value leaves api null and the response
            // comes back unchanged, with no error set.
            switch(strModel) {
            case "GPT":
                api = new ChatGPTHandler();
                break;
            }
            
            if(api != null) response = api.process( ctx, mon, response, request, mm);
        }else {
            response.set("Error", "must provide valid model value");
        }
        
        return response;
    }

}
