/*
 * Holds one profile photo slot as returned by the server. PhotoClientUtil.parsePhotoData fills a
 * new instance per JSON array element through the setters, and setRepresentPhoto serializes a list
 * of them back to JSON. The fields are public, so the accessors add no checks.
 */
package com.ixrorio.nomad.photo;

/**
 * One profile photo slot entry.
 */
public class PhotoData {
     /**
      * Slot index that PhotoClientUtil also puts into its per-slot photo URLs.
      */
     public int slotNo;
     public long photoNo;
     public String photoUrl;
     public String thumbnailUrl;
     /**
      * punished and punishEndDate keep the JSON values as strings, read with getString and not
      * converted.
      */
     public String punished;
     public int punishCnt;
     public String punishEndDate;
     
     public int getSlotNo() {
    	 return this.slotNo;
     }
 	
     public void setSlotNo(int slotNo) {
    	 this.slotNo = slotNo;
     }
     
     public long getPhotoNo() {
    	 return this.photoNo;
     }

     public void setPhotoNo(long photoNo) {
    	 this.photoNo = photoNo;
     }

     public String getPhotoUrl() {
    	 return this.photoUrl;
     }
 	
     public void setPhotoUrl(String photoUrl) {
    	 this.photoUrl = photoUrl;
     }

     public String getThumbnailUrl() {
    	 return this.thumbnailUrl;
     }
     
     public void setThumbnailUrl(String thumbnailUrl) {
    	 this.thumbnailUrl = thumbnailUrl;
     }
  
     public String getPunished() {
    	 return this.punished;
     }
   	
     public void setPunished(String punished) {
    	 this.punished = punished;
     }     

     public int getPunishCnt() {
    	 return this.punishCnt;
     }
 	
     public void setPunishCnt(int punishCnt) {
    	 this.punishCnt = punishCnt;
     }

     public String getPunishEndDate() {
    	 return this.punishEndDate;
     }
  	
     public void setPunishEndDate(String punishEndDate) {
    	 this.punishEndDate = punishEndDate;
     }
     
}
