// Stand-in for multitype 2.x's Items: the adapter's list of items of any registered class.
package me.drakeet.multitype;

import java.util.ArrayList;

public class Items extends ArrayList<Object> {
}
