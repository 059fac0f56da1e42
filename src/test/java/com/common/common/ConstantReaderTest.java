/*
 * Reads the AdsConstant test fields through ConstantReader. A value comes back when both the name
 * and the type match, and the caller's default is returned otherwise. A missing PayConstant field
 * is expected to be logged under COM-EventReporter.
 */
package com.common.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ConstantReaderTest {

    @Test
    public void readsShippedConstantsAndFallsBackToTheDefaults() {
        assertTrue(ConstantReader.getAdsBoolean("bannerEnabled", false));
        assertEquals("ads-42", ConstantReader.getAdsString("adsAppId", ""));
        assertEquals(5, ConstantReader.getAdsInt("splashSeconds", 0));
        assertEquals(7, ConstantReader.getAdsInt("noSuchConstant", 7));
        // splashMillis exists but is a long, so getAdsInt is expected to return the default 7;
        // likewise getAdsString gives its default for the int splashSeconds.
        assertEquals(7, ConstantReader.getAdsInt("splashMillis", 7));
        assertEquals("s", ConstantReader.getAdsString("splashSeconds", "s"));
    }

    @Test
    public void aMissingPayConstantGivesTheDefaultAndIsReported() {
        // payKey is looked up on the class named by the second argument, and the test expects the
        // default "none" back.
        assertEquals("none", ConstantReader.getPayConstant("payKey", "com.pay.PayConstant", "none"));
        // The warning must be the first entry logged under this tag.
        assertEquals("警告，PayConstant不存在payKey变量，此包不能发布！！！",
                ShadowLog.getLogsForTag("COM-EventReporter").get(0).msg);
    }
}
