/*
 * Wraps a rewrite of a quote's notes. setText stores the notes and the QuoteNotes use case in the
 * request object, getError blocks blank notes, and askQuestion submits under "RewriteText". When
 * the user picks a response, setSelected cleans the text, fills placeholders and writes it back
 * into the quote.
 */
package ingen.oasis.llm.openai.rewrite;

import ingen.oasis.llm.openai.api.ChatGPT_API;
import ingen.oasis.llm.openai.api.ChatResponse;
import ingen.oasis.projects2.editor.ProjectEditor;
import ingen.oasis.quotes2.editor.IAnyEditor;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;

import java.util.List;

import norian.util.Internet;
import norian.util.NString;

public class QuoteNotes_API extends ChatGPT_API {
    IAnyEditor edit;
    _CHSC_QUOTE quote;
    public QuoteNotes_API(UserContext context, IAnyEditor edit, _CHSC_QUOTE quote) throws Exception {
        this.edit=edit;
        this.quote=quote;
    }
    public String getTitle() { return "Chat GPT Rewrite Quote Notes"; }
    public void setText(String strText) {
        super.getRequestObject().set("Text", strText);
        super.getRequestObject().set("UseCase", "QuoteNotes");
    }
    public String getText(UserContext context) throws Exception {
       return super.getResponse(context).getTextOut();
    };
    public String getInitialGoal() { return "Rewrite Quote Notes " + quote.getQuoteNotes(); }
    public String getError(UserContext context) throws Exception {
        String error=null;
        // The check reads the quote's notes directly, not the Text key that setText stored.
        if(NString.isBlank(quote.getQuoteNotes())) {error=  "I'm sorry. Even if very frustrated, write some notes and let Chat GPT improve upon them.";}
        return error;
    }

    public int askQuestion(UserContext context) throws Exception { return super.askQuestion(context, "RewriteText"); }
    public boolean showMainUseButton() { return true; }
    public void setSelected(UserContext context, ChatResponse response, List<String> alCols) throws Exception {
        String text=response.getTextOut();
        // HTML replies are reduced to their text by stripping tags. Plain replies keep only what
        // follows the first line that is exactly "---", and each kept line ends with a newline.
        // For example, "Here you go:\n---\nNew notes" becomes "New notes\n".
        if(!text.contains("<html")) {
            // keep only the lines after the "---" separator line
            StringBuilder sb = new StringBuilder();
            // Checking for a "---" line followed by "\n" first leaves text unchanged when there is no
            // such line, or when the separator is only the last line with no newline after it.
            if (("\n" + text).contains("\n---\n")) {
                boolean bFound = false;
                for (String strLine : NString.splitBy(text, '\n')) {
                    if (bFound) {
                        sb.append(strLine);
                        sb.append("\n");
                    } else if (strLine.equals("---")) {
                        bFound = true;
                    }
                }
                text = sb.toString();
            }
        } else { text=Internet.killTags(text); }
        // The [Your Name] placeholder becomes the context's full name, and [Your Company] is
        // removed.
        text= NString.replaceAll(text,"[Your Name]",context.getFullName());
        text= NString.replaceAll(text,"[Your Company]","");
        quote.setQuoteNotes(text);
        // Outside O4 mode, the editor is cast to ProjectEditor and its Notes control is reloaded
        // so the new notes show. This requires edit to be a ProjectEditor with a selected phase
        // and bid.
        if(!DBLogin.isO4()) {
            ((ProjectEditor) edit).getSelectedPhase(false).getSelectedBid().getControls().getControl("Notes").setValues();
        }
    }
}
