/*
 * Holds the inputs of a market-analysis request as the VerticalMarket, Location and SquareFootage
 * keys of the inherited request object. The constructor fills them from the quote and the phase,
 * then sets the mapped folio brands. getError checks them before a question is sent, and
 * askQuestion submits the request under the name "MarketAnalysis".
 */
package ingen.oasis.llm.openai.market;

import ingen.oasis.llm.openai.api.ChatGPT_API;

import istad.chs.UserContext;
import istad.chs.data._CHSC_PROJECTBIDPACKAGE;
import istad.chs.data._CHSC_QUOTE;

import java.util.Objects;

import norian.util.NString;

public class MarketAnalysis_API extends ChatGPT_API {
    _CHSC_PROJECTBIDPACKAGE phase;
    _CHSC_QUOTE quote;
    public MarketAnalysis_API(UserContext context, _CHSC_PROJECTBIDPACKAGE phase, _CHSC_QUOTE quote) throws Exception {
        // Location is city and state joined by one space; a missing part counts as empty, so with
        // both parts missing or empty the location is blank and getError reports it as required.
        setVerticalMarket(quote.getVerticalMarket());
        setLocation(Objects.toString(quote.getLocation(), "") + " " + Objects.toString(quote.getLocationState(), ""));
        // Square footage is stored only when it is positive. A phase with zero square footage
        // leaves the key unset, so getError returns the square footage message.
        if(phase.getSquareFootage()>0) setSquareFootage("" + phase.getSquareFootage());
        setMappedFolioBrands(context);
    }
    @Override
    public String getTitle() { return "Chat GPT Market Analysis"; }
    /**
     * String concatenation turns a missing value into the text null in this goal.
     */
    public String getInitialGoal() {
        return "Market analysis for " + getVerticalMarket() + " in " + getLocation();
    }
    public String getError(UserContext context) throws Exception {
        String error=null;
        // The brands are refreshed only when a manufacturer is already known. The checks then run
        // in a fixed order and report only the first missing input; null means every input is
        // present.
        if(this.hasManufacturer()) this.setMappedFolioBrands(context);
        if(NString.isBlank(getVerticalMarket())) { error="I'm sorry. The vertical market is required."; }
        else if(NString.isBlank(getLocation())) { error="I'm sorry. The location is required."; }
        else if(NString.isBlank(getSquareFootage())) { error="I'm sorry. The square footage is required."; }
        else if(!this.hasManufacturer()) { error="I'm sorry. I need to know what manufacturers you have mapped to folio."; }
        return error;
    }
    public void setVerticalMarket(String value) { super.getRequestObject().set("VerticalMarket", value); }
    public String getVerticalMarket() { return super.getRequestObject().getStringForKey("VerticalMarket",null); }

    public void setLocation(String value) { super.getRequestObject().set("Location", value); }
    public String getLocation() { return super.getRequestObject().getStringForKey("Location",null); }

    public void setSquareFootage(String value) { super.getRequestObject().set("SquareFootage", value); }
    public String getSquareFootage() { return super.getRequestObject().getStringForKey("SquareFootage",null); }

    public int askQuestion(UserContext context) throws Exception { return super.askQuestion(context,"MarketAnalysis"); }
}
