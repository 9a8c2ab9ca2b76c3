/*
 * Opens the attribute list as the admin and checks that the rows the server returns fill the list.
 */
package com.draviren.auto.komaki;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.draviren.auto.komaki.activities.AttributeActivity;

import org.junit.Test;

import java.io.IOException;

public class AttributeActivityTest extends AppTestBase {

    @Test
    public void attributeListFillsFromTheServer() throws IOException {
        RecyclerView list = start(AttributeActivity.class, as(ADMIN)).findViewById(R.id.attribute_list);
        assertEquals(4, list.getAdapter().getItemCount());
        // Rows count from zero, so row 3 is the fourth and last one.
        assertEquals("Charger", text(row(list, 3), R.id.package_name));
    }
}
