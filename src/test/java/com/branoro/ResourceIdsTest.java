/*
 * Uses reflection to compare every int field of each nested R class of residential, except
 * styleable, with the same-named field of the aircondition R. It counts the fields it compares,
 * then checks the app_name ids.
 */
package com.branoro;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

/** aapt's R must give every resource the id that code compiled against the given R classes uses. */
public class ResourceIdsTest {

    @Test
    public void generatedIdsEqualTheGivenOnes() throws Exception {
        int checked = 0;
        for (Class<?> type : com.branoro.residential.R.class.getClasses()) {
            // styleable is skipped because its int arrays can't be read with getInt.
            if (type.getSimpleName().equals("styleable")) continue;
            Class<?> given = Class.forName("com.branoro.aircondition.R$" + type.getSimpleName());
            for (Field f : type.getFields()) {
                assertEquals(type.getSimpleName() + "." + f.getName(), given.getField(f.getName()).getInt(null), f.getInt(null));
                checked++;
            }
        }
        assertEquals(com.branoro.aircondition.R.string.app_name, com.branoro.R.string.app_name);
        System.out.println(checked + " resource ids checked");
    }
}
