/*
 * Holds the app's preferences (login saving, volume, alarm and order-width settings) and converts
 * them to and from XML with Simple XML's Persister. toString writes the whole object, and
 * fromString parses into a temporary instance before copying its fields over, so a failed parse
 * leaves the current values untouched.
 */
package ttt.htong.store.pref;

import android.util.Log;

import java.io.StringReader;
import java.io.StringWriter;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

@Root
public class Pref {
	/**
	 * Persister creates instances through this no-argument constructor when reading.
	 */
	public Pref(){}

	/**
	 * Optional elements let XML that lacks a setting still parse; the field then keeps its
	 * initializer default.
	 */
	@Element(required=false)
	public boolean SaveLogin=true;

	@Element(required=false)
	public int Volume = 50;
	
	@Element(required=false)
	public prefAlarm	Alarm = new prefAlarm();
	
	@Element(required=false)
	public prefOrdWidth OrdWidth = new prefOrdWidth();

	@Override
	public String toString(){
		StringWriter sw;
		try {
			sw= new StringWriter();
			Serializer serializer = new Persister();
			
			serializer.write(this, sw);
			return sw.toString();
		}catch(Exception e){
			Log.e("prefInfo.toString","Fail parse.",e);
			return null;
		}	
	}
	
	public void fromString(String txt){
		try {
			StringReader reader = new StringReader(txt);
			Serializer dsr;
			dsr = new Persister();
			Pref tmp = dsr.read(Pref.class,reader);
			if ( tmp.Alarm == null ) tmp.Alarm = new prefAlarm();
			if ( tmp.OrdWidth == null ) tmp.OrdWidth = new prefOrdWidth();
			this.SaveLogin=tmp.SaveLogin;
			this.Volume=tmp.Volume;
			this.OrdWidth=tmp.OrdWidth;
			this.Alarm=tmp.Alarm;
			reader.close();
		} catch (Exception e){ 
			Log.e("Pref.fromString","",e);
		}
	}	
}
