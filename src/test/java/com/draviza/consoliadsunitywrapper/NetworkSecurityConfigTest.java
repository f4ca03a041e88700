package com.draviza.consoliadsunitywrapper;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.XmlResourceParser;

import com.quatato.girls.wrestling.games.resources.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkSecurityConfigTest {

	@Test
	public void manifestPointsAtTheConfigThatAllowsCleartext() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		assertEquals(R.xml.network_security_config, application.getApplicationInfo().networkSecurityConfigRes);

		XmlResourceParser parser = application.getResources().getXml(R.xml.network_security_config);
		while (parser.next() != XmlResourceParser.START_TAG || !parser.getName().equals("base-config")) {
		}
		assertEquals("true", parser.getAttributeValue(null, "cleartextTrafficPermitted"));
	}
}
