/*
 * Holds one prospect's activity statistics, filled either from JSON through Gson's SerializedName
 * keys or from a row of the PROSPECT_STATS SQLite table, and turned back into ContentValues for
 * storing. Gen_getValues writes up to twelve columns; Gen_columnIndices looks those columns up by
 * name in the order set by the GEN_ID constants, and Gen_populate(Cursor, int[]) reads a row back
 * through that index array. The four template times live in a separate TemplateTimeHolder, which
 * each populate path creates first when it is null so the later setters have an object to write
 * into. The last-video-watched time, the shared list and the tabs come only from JSON and appear
 * in toString, but have no column in this table.
 */
package com.rensatia.adv.model.prospectslistmodels;

import android.content.ContentValues;
import android.database.Cursor;

import com.antlersoft.android.dbimpl.ImplementationBase;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LtdPAProspectStats extends ImplementationBase {
    /**
     * Each SerializedName gives the JSON key Gson reads into the field; the pid value also becomes
     * the table's primary key.
     */
    @SerializedName("pid")
    public String mPid;



    @SerializedName("last_logged_on")
    public String mLastLoggeddon;



    /**
     * The login count is kept as text, both from JSON and in the TEXT column TOTALLOGINS.
     */
    @SerializedName("total_log_in")
    public String mTotalLogins;



    /**
     * The only int among the stats: it is written as its decimal string (42 becomes "42") into an
     * INTEGER column and read back with getInt.
     */
    @SerializedName("total_videos_watched")
    public int mTotalVideoWatched;



    @SerializedName("most_watched_video")
    public String mMostWatchedVideo;



    /**
     * Also kept as text; its accessors are named getWatchedVideoCount and setWatchedVideoCount
     * rather than after this field.
     */
    @SerializedName("most_watched_video_count")
    public String mMostWatchedVideoCount;



    @SerializedName("last_watched_video")
    public String mLastWatchedVideo;


    /**
     * Filled only from JSON: no column holds it, so reading a table row leaves it at whatever
     * value it had before.
     */
    @SerializedName("last_video_watched_on")
    public String mLastVideoWatchedOn;

    @SerializedName("email")
    public String mEmail;
    
 /**
  * JSON-only as well; none of the Gen_ methods store or read it.
  */
 @SerializedName("shared_by_ibos")
    public List<LtdPAProspectShard> mSharedWithIbos;
 
 @SerializedName("tabs")
 public LtdPAProspectTabs mTabs;
 
 /**
  * Read from the JSON object under template_time; in the table its four values are flattened into
  * the INVITATION, DISCOVER, INFO_SESSION and REGISTER columns.
  */
 @SerializedName("template_time")
 public TemplateTimeHolder templateTimeHolder;
    
    /**
	 * @return the pid
	 */
	public String getPid() {
		return mPid;
	}



	/**
	 * @param pid the pid to set
	 */
	public void setPid(String pid) {
		this.mPid = pid;
	}



	/**
	 * @return the lastLoggeddon
	 */
	public String getLastLoggeddon() {
		return mLastLoggeddon;
	}



	/**
	 * @param lastLoggeddon the lastLoggeddon to set
	 */
	public void setLastLoggeddon(String lastLoggeddon) {
		this.mLastLoggeddon = lastLoggeddon;
	}



	/**
	 * @return the totalLogins
	 */
	public String getTotalLogins() {
		return mTotalLogins;
	}



	/**
	 * @param totalLogins the totalLogins to set
	 */
	public void setTotalLogins(String totalLogins) {
		this.mTotalLogins = totalLogins;
	}



	/**
	 * @return the totalVideoWatched
	 */
	public int getTotalVideoWatched() {
		return mTotalVideoWatched;
	}



	/**
	 * @param totalVideoWatched the totalVideoWatched to set
	 */
	public void setTotalVideoWatched(int totalVideoWatched) {
		this.mTotalVideoWatched = totalVideoWatched;
	}



	/**
	 * @return the mostWatchedVideo
	 */
	public String getMostWatchedVideo() {
		return mMostWatchedVideo;
	}



	/**
	 * @param mostWatchedVideo the mostWatchedVideo to set
	 */
	public void setMostWatchedVideo(String mostWatchedVideo) {
		this.mMostWatchedVideo = mostWatchedVideo;
	}



	/**
	 * @return the mostWatchedVideoCount
	 */
	public String getWatchedVideoCount() {
		return mMostWatchedVideoCount;
	}



	/**
	 * @param watchedVideoCount the mostWatchedVideoCount to set
	 */
	public void setWatchedVideoCount(String watchedVideoCount) {
		this.mMostWatchedVideoCount = watchedVideoCount;
	}



	/**
	 * @return the lastWatchedVideo
	 */
	public String getLastWatchedVideo() {
		return mLastWatchedVideo;
	}



	/**
	 * @param lastWatchedVideo the lastWatchedVideo to set
	 */
	public void setLastWatchedVideo(String lastWatchedVideo) {
		this.mLastWatchedVideo = lastWatchedVideo;
	}



    /**
	 * @return the mEmail
	 */
	public String getEmail() {
		return mEmail;
	}



	/**
	 * @param email the mEmail to set
	 */
	public void setEmail(String email) {
		this.mEmail = email;
	}
    
	



	/**
	 * @return the mSharedWithIbos
	 */
	public List<LtdPAProspectShard> getmSharedWithIbos() {
		return mSharedWithIbos;
	}



	/**
	 * @param mSharedWithIbos the mSharedWithIbos to set
	 */
	public void setmSharedWithIbos(List<LtdPAProspectShard> mSharedWithIbos) {
		this.mSharedWithIbos = mSharedWithIbos;
	}



	/**
	 * @return the mTabs
	 */
	public LtdPAProspectTabs getmTabs() {
		return mTabs;
	}



	/**
	 * @param mTabs the mTabs to set
	 */
	public void setmTabs(LtdPAProspectTabs mTabs) {
		this.mTabs = mTabs;
	}
	



	/**
	 * @return the mLastVideoWatchedOn
	 */
	public String getmLastVideoWatchedOn() {
		return mLastVideoWatchedOn;
	}



	/**
	 * @param mLastVideoWatchedOn the mLastVideoWatchedOn to set
	 */
	public void setmLastVideoWatchedOn(String mLastVideoWatchedOn) {
		this.mLastVideoWatchedOn = mLastVideoWatchedOn;
	}



	/**
	 * @return the templateTimeHolder
	 */
	public TemplateTimeHolder getTemplateTimeHolder() {
		return templateTimeHolder;
	}



	/**
	 * @param templateTimeHolder the templateTimeHolder to set
	 */
	public void setTemplateTimeHolder(TemplateTimeHolder templateTimeHolder) {
		this.templateTimeHolder = templateTimeHolder;
	}


	    
	    /**
	     * Builds the column-to-value map for one row. When templateTimeHolder is null the four
	     * template-time keys are left out, so the map holds only eight columns.
	     */
	    @Override
		public ContentValues Gen_getValues() {

			ContentValues values = new ContentValues();
			
			values.put(GEN_FIELD_PID, mPid);
			values.put(GEN_FIELD_LASTLOGGEDDON, mLastLoggeddon);
			values.put(GEN_FIELD_TOTALLOGINS, mTotalLogins);
			values.put(GEN_FIELD_TOTALVIDEOWATCHED, Integer.toString(mTotalVideoWatched));
			values.put(GEN_FIELD_MOSTWATCHEDVIDEO, mMostWatchedVideo);
			values.put(GEN_FIELD_MOSTWATCHEDVIDEOCOUNT, mMostWatchedVideoCount);
			values.put(GEN_FIELD_LASTWATCHEDVIDEO, mLastWatchedVideo);
			values.put(GEN_FIELD_EMAIL, mEmail);
			
			/**
			 * For storing the template values as Long
			 */
			if (templateTimeHolder !=null) {
				// The holder stores primitive longs, so a holder whose setters were never called
				// writes 0 to each of these columns rather than NULL.
				values.put(GEN_FIELD_DISCOVER, templateTimeHolder.getDiscover());
				values.put(GEN_FIELD_INFO_SESSION, templateTimeHolder.getInfoSession());
				values.put(GEN_FIELD_INVITATION, templateTimeHolder.getInvitation());
				values.put(GEN_FIELD_REGISTER, templateTimeHolder.getRegister());
			}

			return values;
		}
		
		/**
		 * Positions in the array returned by Gen_columnIndices; each constant must equal the
		 * position of its column there, or Gen_populate copies a value into the wrong field.
		 */
		public static final int GEN_ID_PID = 0;

		public static final int GEN_ID_LASTLOGGEDDON = 1;

		public static final int GEN_ID_TOTALLOGINS = 2;

		public static final int GEN_ID_TOTALVIDEOWATCHED = 3;

		public static final int GEN_ID_MOSTWATCHEDVIDEO = 4;

		public static final int GEN_ID_MOSTWATCHEDVIDEOCOUNT = 5;

		public static final int GEN_ID_LASTWATCHEDVIDEO = 6;

		public static final int GEN_ID_EMAIL = 7;
		
		public static final int GEN_ID_INVITATION = 8;
		
		public static final int GEN_ID_DISCOVER = 9;
		
		public static final int GEN_ID_INFO_SESSION = 10;
		
		public static final int GEN_ID_REGISTER = 11;
		
		/**
		 * Length of that array, one slot per stored column.
		 */
		public static final int GEN_COUNT = 12;

		/**
		 * Resolves each column name to its cursor position once, so many rows can be read with the
		 * same array; getColumnIndex returns -1 for a column the cursor lacks, and the populate
		 * helpers skip that index.
		 */
		@Override
		public int[] Gen_columnIndices(Cursor c) {
			return new int[] {
				c.getColumnIndex(GEN_FIELD_PID), 
				c.getColumnIndex(GEN_FIELD_LASTLOGGEDDON), 
				c.getColumnIndex(GEN_FIELD_TOTALLOGINS), 
				c.getColumnIndex(GEN_FIELD_TOTALVIDEOWATCHED), 
				c.getColumnIndex(GEN_FIELD_MOSTWATCHEDVIDEO), 
				c.getColumnIndex(GEN_FIELD_MOSTWATCHEDVIDEOCOUNT), 
				c.getColumnIndex(GEN_FIELD_LASTWATCHEDVIDEO), 
				c.getColumnIndex(GEN_FIELD_EMAIL),
				c.getColumnIndex(GEN_FIELD_INVITATION),
				c.getColumnIndex(GEN_FIELD_DISCOVER),
				c.getColumnIndex(GEN_FIELD_INFO_SESSION),
				c.getColumnIndex(GEN_FIELD_REGISTER)
				};
		}

		/**
		 * Copies one cursor row into the fields through the array from Gen_columnIndices. A
		 * missing column or SQL NULL leaves the field unchanged, so a reused object keeps its old
		 * values for those columns.
		 */
		@Override
		public void Gen_populate(Cursor c, int[] columnIndices) {

			// Must run before populateInvitation and the other template-time helpers, which call
			// setters on the holder directly.
			initializeTemplateTimeHolder();
			
			populatePid(c, columnIndices[GEN_ID_PID]);
			populateLastLoggedOn(c, columnIndices[GEN_ID_LASTLOGGEDDON]);
			populateTotalLogin(c, columnIndices[GEN_ID_TOTALLOGINS]);
			populateTotalVideoWatched(c, columnIndices[GEN_ID_TOTALVIDEOWATCHED]);
			populateMostWatchedVideo(c, columnIndices[GEN_ID_MOSTWATCHEDVIDEO]);
			populateMostWatchedVideoCount(c, columnIndices[GEN_ID_MOSTWATCHEDVIDEOCOUNT]);
			populateLastWatchedVideo(c, columnIndices[GEN_ID_LASTWATCHEDVIDEO]);
			populateEmail(c, columnIndices[GEN_ID_EMAIL]);
			populateInvitation(c, columnIndices[GEN_ID_INVITATION]);
			populateDiscover(c, columnIndices[GEN_ID_DISCOVER]);
			populateInfoSession(c, columnIndices[GEN_ID_INFO_SESSION]);
			populateRegister(c, columnIndices[GEN_ID_REGISTER]);
			
		}

		
		/**
		 * Same guard in every helper below: -1 means the cursor has no such column, and isNull
		 * skips empty cells.
		 */
		private void populateRegister(Cursor c, int index) {
			if ((index >= 0) && (!c.isNull(index))) {
				   templateTimeHolder.setRegister(c.getLong(index));
				}
		}



		private void populateInfoSession(Cursor c, int index) {
			if ((index >= 0) && (!c.isNull(index))) {
				   templateTimeHolder.setInfoSession(c.getLong(index));
				}
		}



		private void populateDiscover(Cursor c, int index) {
			if ((index >= 0) && (!c.isNull(index))) {
				   templateTimeHolder.setDiscover(c.getLong(index));
				}
		}



		private void populateInvitation(Cursor c, int index) {
			if ((index >= 0) && (!c.isNull(index))) {
				   templateTimeHolder.setInvitation(c.getLong(index));
				}
		}



		private void populateEmail(Cursor c, int index) {
			if ((index >= 0) && (!c.isNull(index))) {
				   mEmail = c.getString(index);
				}
		}



		private void populateLastWatchedVideo(Cursor c, int index) {
			if ((index >= 0) && (!c.isNull(index))) {
				   mLastWatchedVideo = c.getString(index);
				}
		}



		private void populateMostWatchedVideoCount(Cursor c, int index) {
			if ((index >= 0) && (!c.isNull(index))) {
				   mMostWatchedVideoCount = c.getString(index);
				}

		}



		private void populateMostWatchedVideo(Cursor c, int index) {
			if ((index >= 0) && (!c.isNull(index))) {
				   mMostWatchedVideo = c.getString(index);
				}
		}



		private void populateTotalVideoWatched(Cursor c, int index) {
			if ((index >= 0) && (!c.isNull(index))) {
				   // TOTALVIDEOWATCHED is an INTEGER column, so this helper uses getInt while the
				   // text fields use getString.
				   mTotalVideoWatched = c.getInt(index);
				}
		}



		private void populateTotalLogin(Cursor c, int index) {
			if ((index >= 0) && (!c.isNull(index))) {
				   mTotalLogins = c.getString(index);
				}
		}



		private void populateLastLoggedOn(Cursor c, int index) {
			if ((index >= 0) && (!c.isNull(index))) {
				   mLastLoggeddon = c.getString(index);
				}
		}



		private void populatePid(Cursor c, int index) {
			if ((index >= 0) && (!c.isNull(index))) {
				   mPid = c.getString(index);
				}
		}
		

		/**
		 * Creates the holder only when absent, so an existing holder is kept and its values are
		 * overwritten one by one.
		 */
		private void initializeTemplateTimeHolder() {
			if (templateTimeHolder == null) {
				templateTimeHolder = new TemplateTimeHolder();
			}
		}



		/**
		 * Reads back the keys Gen_getValues writes, each with its typed getter; the holder is
		 * created first because the last four lines write into it.
		 */
		@Override
		public void Gen_populate(ContentValues values) {

			initializeTemplateTimeHolder();
			
			mPid = values.getAsString(GEN_FIELD_PID);
			mLastLoggeddon = values.getAsString(GEN_FIELD_LASTLOGGEDDON);
			mTotalLogins = values.getAsString(GEN_FIELD_TOTALLOGINS);
			mTotalVideoWatched = values.getAsInteger(GEN_FIELD_TOTALVIDEOWATCHED);
			mMostWatchedVideo = values.getAsString(GEN_FIELD_MOSTWATCHEDVIDEO);
			mMostWatchedVideoCount = values.getAsString(GEN_FIELD_MOSTWATCHEDVIDEOCOUNT);
			mLastWatchedVideo = values.getAsString(GEN_FIELD_LASTWATCHEDVIDEO);
			mEmail = values.getAsString(GEN_FIELD_EMAIL);
			templateTimeHolder.setInvitation(values.getAsLong(GEN_FIELD_INVITATION));
			templateTimeHolder.setDiscover(values.getAsLong(GEN_FIELD_DISCOVER));
			templateTimeHolder.setInfoSession(values.getAsLong(GEN_FIELD_INFO_SESSION));
			templateTimeHolder.setRegister(values.getAsLong(GEN_FIELD_REGISTER));
			
		}
		
		
		
		/**
		 * Reads the cursor's current row by column name with none of the missing-column or NULL
		 * checks Gen_populate makes, so the cursor must already be positioned on a row. Unlike
		 * Gen_populate it sets neither mPid nor mEmail.
		 */
		public void setProspectStatsFromCursor(Cursor prospectStatsCursor) {
			initializeTemplateTimeHolder();
			setLastLoggeddon(prospectStatsCursor.getString(prospectStatsCursor.getColumnIndex(GEN_FIELD_LASTLOGGEDDON)));
			setLastWatchedVideo(prospectStatsCursor.getString(prospectStatsCursor.getColumnIndex(GEN_FIELD_LASTWATCHEDVIDEO)));
			setMostWatchedVideo(prospectStatsCursor.getString(prospectStatsCursor.getColumnIndex(GEN_FIELD_MOSTWATCHEDVIDEO)));
			setWatchedVideoCount(prospectStatsCursor.getString(prospectStatsCursor.getColumnIndex(GEN_FIELD_MOSTWATCHEDVIDEOCOUNT)));
			setTotalVideoWatched(prospectStatsCursor.getInt(prospectStatsCursor.getColumnIndex(GEN_FIELD_TOTALVIDEOWATCHED)));
			setTotalLogins(prospectStatsCursor.getString(prospectStatsCursor.getColumnIndex(GEN_FIELD_TOTALLOGINS)));
			setLastLoggeddon(prospectStatsCursor.getString(prospectStatsCursor.getColumnIndex(GEN_FIELD_LASTLOGGEDDON)));
			// Each template time is read as a long into the holder created at the top of this
			// method.
			templateTimeHolder.setInvitation(prospectStatsCursor.getLong(prospectStatsCursor.getColumnIndex(GEN_FIELD_INVITATION)));
			templateTimeHolder.setDiscover(prospectStatsCursor.getLong(prospectStatsCursor.getColumnIndex(GEN_FIELD_DISCOVER)));
			templateTimeHolder.setInfoSession(prospectStatsCursor.getLong(prospectStatsCursor.getColumnIndex(GEN_FIELD_INFO_SESSION)));
			templateTimeHolder.setRegister(prospectStatsCursor.getLong(prospectStatsCursor.getColumnIndex(GEN_FIELD_REGISTER)));
		}



		/**
		 * Includes the JSON-only fields too, so it shows more than a table row holds.
		 */
		@Override
		public String toString() {
			return "LtdPAProspectStats [mPid=" + mPid + ", mLastLoggeddon="
					+ mLastLoggeddon + ", mTotalLogins=" + mTotalLogins
					+ ", mTotalVideoWatched=" + mTotalVideoWatched
					+ ", mMostWatchedVideo=" + mMostWatchedVideo
					+ ", mMostWatchedVideoCount=" + mMostWatchedVideoCount
					+ ", mLastWatchedVideo=" + mLastWatchedVideo
					+ ", mLastVideoWatchedOn=" + mLastVideoWatchedOn
					+ ", mEmail=" + mEmail + ", mSharedWithIbos="
					+ mSharedWithIbos + ", mTabs=" + mTabs
					+ ", templateTimeHolder=" + templateTimeHolder + "]";
		}



		/**
		 * One table name, used by both Gen_tableName and GEN_CREATE.
		 */
		public static final String GEN_TABLE_NAME = "PROSPECT_STATS";

		public static final String GEN_FIELD_PID = "PID";

		public static final String GEN_FIELD_LASTLOGGEDDON = "LASTLOGGEDDON";

		public static final String GEN_FIELD_TOTALLOGINS = "TOTALLOGINS";

		public static final String GEN_FIELD_TOTALVIDEOWATCHED = "TOTALVIDEOWATCHED";

		public static final String GEN_FIELD_MOSTWATCHEDVIDEO = "MOSTWATCHEDVIDEO";

		public static final String GEN_FIELD_MOSTWATCHEDVIDEOCOUNT = "MOSTWATCHEDVIDEOCOUNT";

		public static final String GEN_FIELD_LASTWATCHEDVIDEO = "LASTWATCHEDVIDEO";

		public static final String GEN_FIELD_EMAIL = "EMAIL";
		
		public static final String GEN_FIELD_INVITATION = "INVITATION";
		
		public static final String GEN_FIELD_DISCOVER = "DISCOVER";
				
		public static final String GEN_FIELD_INFO_SESSION = "INFO_SESSION";
		
		public static final String GEN_FIELD_REGISTER = "REGISTER";

		@Override
		public String Gen_tableName() {
			return GEN_TABLE_NAME;
		}
		
		/**
		 * Column names and order follow the GEN_FIELD constants; PID is a non-null TEXT primary
		 * key, so the table holds one row per pid, and SQLite gives the columns declared LONG
		 * numeric affinity.
		 */
		public static final String GEN_CREATE = "CREATE TABLE "+GEN_TABLE_NAME+" ("+GEN_FIELD_PID+" TEXT PRIMARY KEY  NOT NULL,"+GEN_FIELD_LASTLOGGEDDON+" TEXT,"+GEN_FIELD_TOTALLOGINS+" TEXT,"+GEN_FIELD_TOTALVIDEOWATCHED+" INTEGER,"+GEN_FIELD_MOSTWATCHEDVIDEO+" TEXT,"+GEN_FIELD_MOSTWATCHEDVIDEOCOUNT+" TEXT,"+GEN_FIELD_LASTWATCHEDVIDEO+" TEXT,"+GEN_FIELD_EMAIL+" TEXT,"+GEN_FIELD_INVITATION+" LONG, "+GEN_FIELD_DISCOVER+" LONG, "+GEN_FIELD_INFO_SESSION+" LONG, "+GEN_FIELD_REGISTER+" LONG )";

}
