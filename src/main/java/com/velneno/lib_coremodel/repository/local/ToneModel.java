/*
 * Loads the pronunciation chart once from the tones asset into a list of ToneData groups, one per
 * configured group name. The constructor reads the asset's JSON and takes the array stored under
 * each group's tag. It turns every entry into a Tone with its name, audio name and raw resource
 * id, and getTone returns that list.
 */
package com.velneno.lib_coremodel.repository.local;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Tone;
import com.velneno.lib_common.db.dbModel.uColeegeBean.ToneData;
import com.velneno.lib_common.util.ResourceUtils;
import com.velneno.lib_common.util.Utils;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 发音表：assets/tones 里按分组（元音、辅音、收音）列出的发音，每个发音有名称和 raw 里的音频名
 */
public class ToneModel {

    private static ToneModel instance;

    private final List<ToneData> toneDataList = new ArrayList<>();

    public static synchronized ToneModel getInstance(Context context) {
        if (instance == null) {
            // Keeps only the application context, so the long-lived instance is not tied to the
            // caller's context.
            instance = new ToneModel(context.getApplicationContext());
        }
        return instance;
    }

    private ToneModel(Context context) {
        JSONObject json = readTones(context);
        String[] names = Utils.getConfigure().getToneNames();
        String[] tags = Utils.getConfigure().getToneTags();
        // tags must have at least as many entries as names, since tags[i] is read for each group.
        for (int i = 0; i < names.length; i++) {
            List<Tone> tones = new ArrayList<>();
            // A missing or unreadable asset, or a missing tag, still produces the group, just with
            // no tones.
            JSONArray array = json == null ? null : json.getJSONArray(tags[i]);
            for (int j = 0; array != null && j < array.size(); j++) {
                JSONObject item = array.getJSONObject(j);
                Tone tone = new Tone();
                tone.setName(item.getString("name"));
                tone.setMp3_local(item.getString("mp3_local"));
                // The raw resource is looked up by the same mp3_local name.
                tone.setMp3Rid(ResourceUtils.getRawIdByString(context, item.getString("mp3_local")));
                tones.add(tone);
            }
            ToneData data = new ToneData();
            data.setToneName(names[i]);
            data.setToneList(tones);
            toneDataList.add(data);
        }
    }

    private static JSONObject readTones(Context context) {
        try (InputStream in = context.getAssets().open("tones")) {
            byte[] buffer = new byte[in.available()];
            // A read of -1 is clamped to 0 so the String constructor gets a valid length. Any I/O
            // or parse failure returns null.
            int read = in.read(buffer);
            return JSON.parseObject(new String(buffer, 0, Math.max(read, 0), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    public List<ToneData> getTone() {
        return toneDataList;
    }
}
