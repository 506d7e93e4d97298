/*
 * Checks StringUtils.errorCodeToString under Robolectric: code 3106 gives the text of its own
 * string resource, and a code with no entry of its own, here 424242, falls back to the other_error
 * string.
 */
package com.branoro.ai.aircondition.tools;

import static org.junit.Assert.assertEquals;

import com.branoro.MyApplication;
import com.branoro.residential.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void errorCodeToStringGivesTheCodesMessageOrOtherError() {
        assertEquals(MyApplication.context.getString(R.string.smart_code_error_3106), StringUtils.errorCodeToString(3106));
        assertEquals(MyApplication.context.getString(R.string.other_error), StringUtils.errorCodeToString(424242));
    }
}
