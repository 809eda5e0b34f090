/*
 * Dictionary entry with an id, a numeric-text code and a name, usable as a list item and as a
 * single-choice dialog option.
 */
package com.talvovan.http.data.res;

import com.talvovan.basic.AdapterData;
import com.solbedor.c.widget.SingleDialog;

/**
 * 字典
 */
public class DictionaryResponse extends BaseResponse implements AdapterData, SingleDialog.OnItem {

    public long typeDictId;
    // 编码(数字文本)
    public String typeDictCode;
    public String typeDictName;

    /**
     * Supplies typeDictName for SingleDialog.OnItem; the id and the code are not part of the
     * returned value.
     */
    @Override
    public CharSequence getItmeValue() {
        return typeDictName;
    }
}
