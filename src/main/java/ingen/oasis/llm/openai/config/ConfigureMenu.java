/*
 * Menu item labelled "Configure" that opens the configuration dialog over the selection source.
 * The source is cast to Component, so it must be one, or null.
 */
package ingen.oasis.llm.openai.config;

import istad.chs.specialization.WasSelected;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class ConfigureMenu extends JMenuItem implements ActionListener
{
	WasSelected ws = null;
	
	public ConfigureMenu( WasSelected ws )
	{
		this.ws = ws;
		setText( "Configure" );
		addActionListener( this );
	}
	
	public void actionPerformed( ActionEvent e )
	{
		Configuration.activate( (Component) ws );
	}
}
