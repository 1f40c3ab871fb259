/*
 * Pairs a text body with an optional language code; data=true maps the body as CDATA and
 * required=false lets an element without text parse. The two-argument constructor takes text
 * first, then language.
 */
package io.calvaza.android.manager.tourdata.models.server;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(strict = false)
public class LocalizedText
{
	@Attribute(name = "lang", required = false)
	private String lang;

    @Text(data = true, required=false)
	private String text;

	public LocalizedText(){
        lang = null;
        text = null;
    }

	public String getLang(){
		return lang;
	}

	public String getText(){
		return text;
	}

    public LocalizedText(final String txt, final String lang){
        this.lang = lang;
        this.text = txt;
    }//LocalizedText()
}
