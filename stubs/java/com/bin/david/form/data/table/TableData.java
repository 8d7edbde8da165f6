// Stand-in for SmartTable's data.table.TableData: the type of RankFragment's table field (nothing
// fills one).
package com.bin.david.form.data.table;

public class TableData<T> {
}
