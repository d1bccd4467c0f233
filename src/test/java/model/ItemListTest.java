/*
 * Checks that fromStrings makes one item per string, in order, with the string as its url. A null
 * argument must give an empty item list rather than fail.
 */
package model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class ItemListTest {

    @Test
    public void fromStringsMakesOneItemPerString() {
        ItemList list = ItemList.fromStrings(new ArrayList<>(Arrays.asList("/a.jpg", "http://h/b.png")));
        assertEquals(2, list.items.size());
        assertEquals("/a.jpg", list.items.get(0).url);
        assertEquals("http://h/b.png", list.items.get(1).url);
        assertTrue(ItemList.fromStrings(null).items.isEmpty());
    }
}
