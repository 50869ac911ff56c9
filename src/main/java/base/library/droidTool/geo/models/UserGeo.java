package base.library.droidTool.geo.models;

import java.util.List;

/**
 * The signed-in user's working area as the server sends it: one list per level, each named
 * after its model.
 */
public class UserGeo {
    public List<District> District;
    public List<Upazila> Upazila;
    public List<Unions> Unions;
    public List<Village> Village;

    public List<District> getDistrict() {
        return District;
    }

    public List<Upazila> getUpazila() {
        return Upazila;
    }

    public List<Unions> getUnions() {
        return Unions;
    }

    public List<Village> getVillage() {
        return Village;
    }
}
