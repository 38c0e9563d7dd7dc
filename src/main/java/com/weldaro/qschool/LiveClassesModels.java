/*
 * Holds one pack with every field kept as a String, including prices, counts and ids. The adapters
 * parse price and offer_price as numbers, read pack_type as a one-letter code and append imageurl
 * to a base URL. These fields therefore need text in those forms.
 */
package com.weldaro.qschool;

public class LiveClassesModels {

    private String idpack;
    /**
     * The adapters label T as Test, L as Live and V as Video, and any other value as Combo.
     */
    private String pack_type;
    private String pack_medium;
    private String packname;
    /**
     * Parsed with Double.valueOf wherever it is shown, so it must be numeric text. For
     * offer_price, the exact text "0" is shown as Free.
     */
    private String price;
    private String offer_price;
    private String imageurl;
    private String pack_description;
    private String idclass;
    private String idsubs;
    /**
     * Shown by the adapters exactly as stored, with no parsing.
     */
    private String total_view;
    private String total_like;
    private String published;
    private String featured;

    public String getIdpack() {
        return idpack;
    }

    public void setIdpack(String idpack) {
        this.idpack = idpack;
    }

    public String getpack_type() {
        return pack_type;
    }

    public void setpack_type(String pack_type) {
        this.pack_type = pack_type;
    }

    public String getpack_medium() {
        return pack_medium;
    }

    public void setpack_medium(String pack_medium) {
        this.pack_medium = pack_medium;
    }

    public String getpackname() {
        return packname;
    }

    public void setpackname(String packname) {
        this.packname = packname;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getOfferPrice() {
        return offer_price;
    }

    public void setOfferPrice(String offer_price) {
        this.offer_price = offer_price;
    }

    public String getpack_description() {
        return pack_description;
    }

    public void setpack_description(String pack_description) {
        this.pack_description = pack_description;
    }

    public String getIdClass() {
        return idclass;
    }

    public void setIdClass(String idclass) {
        this.idclass = idclass;
    }

    public String getIdSubs() {
        return idsubs;
    }

    public void setIdSubs(String idsubs) {
        this.idsubs = idsubs;
    }

    public String getTotalView() {
        return total_view;
    }

    public void setTotalView(String total_view) {
        this.total_view = total_view;
    }

    public String getTotalLike() {
        return total_like;
    }

    public void setTotalLike(String total_like) {
        this.total_like = total_like;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public String getFeatured() {
        return featured;
    }

    public void setFeatured(String featured) {
        this.featured = featured;
    }

    /**
     * Reads no field and always returns "4.5". The adapters parse this with Float.parseFloat and
     * also save it as the favourite's rating.
     */
    public String getRateAverage() {
        return "4.5";
    }
}
