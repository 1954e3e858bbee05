/*
 * Holds a static int table that turns StoreType values into case numbers 1–4, filled once when the
 * class loads.
 */
package app.folder.action;

import com.quavitia.tools.folder.action.helper.StoreType;

import kotlin.Metadata;

@Metadata(bv = { 1, 0, 3 }, d1 = {}, d2 = {}, k = 3, mv = { 1, 4, 2 })
public final class StoreTypeMap {
    public static final int[] $SwitchMap$com$quavitia$tools$folder$action$helper$StoreType;

    // Maps StoreType ordinals to switch case indexes
    static {
        StoreType.values();
        // Five slots. Index 0 is never written and stays 0, while indexes 2, 3, 1 and 4 get cases
        // 1–4 in the order image, video, audio, document.
        $SwitchMap$com$quavitia$tools$folder$action$helper$StoreType = new int[5];
        StoreType type = StoreType.HAS_IMAGE;
        $SwitchMap$com$quavitia$tools$folder$action$helper$StoreType[2] = 1;
        StoreType type1 = StoreType.HAS_VIDEO;
        $SwitchMap$com$quavitia$tools$folder$action$helper$StoreType[3] = 2;
        StoreType type2 = StoreType.HAS_AUDIO;
        $SwitchMap$com$quavitia$tools$folder$action$helper$StoreType[1] = 3;
        StoreType type3 = StoreType.HAS_DOCUMENT;
        $SwitchMap$com$quavitia$tools$folder$action$helper$StoreType[4] = 4;
    }
}
