/*
 * Builds three-level province, city and district picker data from a JSON asset. getAreaOption gets
 * the asset text from readAssertResource, parses it through AreaItem, and fills three caller-owned
 * lists in parallel. Index i of the first list matches index i of the other two, and city j of
 * province i matches district list j. Failures are swallowed, so the lists may be left partly
 * filled.
 */
package cn.com.galvevio.auto.utils;

import android.content.res.AssetManager;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.data.AreaItem;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AreaOptionUtils {

    /**
     * Appends to the given lists rather than replacing them, so calling twice with the same lists
     * duplicates every entry.
     */
    public static void getAreaOption(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items,
            ArrayList<ArrayList<ArrayList<String>>> options3Items) {
        try {
            AreaItem areaItem = new AreaItem();
            areaItem = areaItem.parserItem(new JSONArray(readAssertResource()));
            List<AreaItem.ProvinceItem> provinceList = areaItem.getProvinceList();
            int size = provinceList.size();
            for (int i = 0; i < size; i++) {
                options1Items.add(provinceList.get(i).getName());
                ArrayList<ArrayList<String>> options3 = new ArrayList<ArrayList<String>>();
                ArrayList<String> options2 = new ArrayList<String>();
                List<AreaItem.CityItem> cityList = provinceList.get(i).getCityList();
                int size2 = cityList.size();
                for (int j = 0; j < size2; j++) {
                    options2.add(cityList.get(j).getName());
                    ArrayList<String> optionsDistrict = new ArrayList<String>();
                    List<AreaItem.DistrictItem> districtList = cityList.get(j).getDistrictList();
                    int size3 = districtList.size();
                    for (int k = 0; k < size3; k++) {
                        optionsDistrict.add(districtList.get(k).getName());
                    }
                    options3.add(optionsDistrict);
                }
                // Both per-province lists are added only after the city loop, so an exception
                // inside that loop leaves the first list one entry longer than the other two.
                options2Items.add(options2);
                options3Items.add(options3);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns the whole asset text, or an empty string if the asset cannot be opened. An empty
     * string then fails JSON parsing in getAreaOption, which leaves the lists empty.
     */
    public static String readAssertResource() {
        String strResponse = "";
        AssetManager assetManager = null;
        assetManager = AutoApplication.getAutoApplication().getAssets();
        InputStream ips;
        try {
            ips = assetManager.open("area.properties");
            strResponse = getStringFromInputStream(ips);
        } catch (Exception e) {
        }
        return strResponse;
    }

    /**
     * Joins lines with no separator, dropping the line breaks; a read error returns whatever was
     * read before it.
     */
    private static String getStringFromInputStream(InputStream a_is) {
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            br = new BufferedReader(new InputStreamReader(a_is));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            // Do nothing
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e2) {
                    // Do nothing
                }
            }
        }
        return sb.toString();
    }

}
