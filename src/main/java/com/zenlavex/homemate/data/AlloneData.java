/*
 * Plain holder for infrared key data. It keeps standard IrData.IrKey entries and learned KKIr
 * entries, each both as a list and as a map keyed by Integer. Setters store the references they
 * are given, and getters return them as they are, null until set.
 */
package com.zenlavex.homemate.data;

import com.kookong.app.data.api.IrData;
import com.zenlavex.homemate.bo.KKIr;

import java.util.HashMap;
import java.util.List;

public class AlloneData {
    private List<IrData.IrKey> irKeys;
    private List<KKIr> irLearnKeys;

    public List<IrData.IrKey> getIrKeys() {
        return irKeys;
    }

    public List<KKIr> getIrLearnKeys() {
        return irLearnKeys;
    }

    public HashMap<Integer, IrData.IrKey> getKeyHashMap() {
        return keyHashMap;
    }

    public HashMap<Integer, KKIr> getKeyLearnHashMap() {
        return keyLearnHashMap;
    }

    /**
     * The maps are set separately from the lists, so nothing here keeps a map in step with its
     * list.
     */
    private HashMap<Integer, IrData.IrKey> keyHashMap;
    private HashMap<Integer, KKIr> keyLearnHashMap;

    public void setIrKeys(List<IrData.IrKey> irKeys) {
        this.irKeys = irKeys;
    }

    public void setIrLearnKeys(List<KKIr> irLearnKeys) {
        this.irLearnKeys = irLearnKeys;
    }

    public void setKeyHashMap(HashMap<Integer, IrData.IrKey> keyHashMap) {
        this.keyHashMap = keyHashMap;
    }

    public void setKeyLearnHashMap(HashMap<Integer, KKIr> keyLearnHashMap) {
        this.keyLearnHashMap = keyLearnHashMap;
    }
}
