/*
 * Holds one row of the promotion record table: promotion id, status and registration date text.
 * CGPDBManager builds these from query results and reads only id and status from them when
 * inserting or updating, since it writes the timestamp itself.
 */
package com.ixrorio.hsp.cgp.db;

public class CGPDBObject {
    private int promoId;
    private int status;
    private String regDate;

    public int getPromoId() {
        return promoId;
    }

    public void setPromoId(int promoId) {
        this.promoId = promoId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    /**
     * Leaves regDate null, which is enough for insert and update because they write their own
     * timestamp.
     */
    public CGPDBObject(int id, int status) {
        this.promoId = id;
        this.status = status;
    }

    public CGPDBObject(int id, int status, String regDate) {
        this.promoId = id;
        this.status = status;
        this.regDate = regDate;
    }

    public String toString() {
        StringBuffer str = new StringBuffer();
        str.append("CGPDBObject [promoId=").append(this.promoId).append(", status=").append(this.status).append(", regDate=")
                .append(this.regDate).append("]");
        return str.toString();
    }

}
