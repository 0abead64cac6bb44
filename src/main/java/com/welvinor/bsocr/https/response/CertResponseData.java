/*
 * parseJson copies the result object and the fields under certification, company and history into
 * the instance, skipping keys that are absent or null. writeToParcel and readFromParcel move the
 * same thirteen values in one fixed order. getDateTimes hands out the array itself, not a copy.
 */
package com.welvinor.bsocr.https.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvinor.bsocr.https.ResponseValidator;
import com.welvinor.bsocr.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Certification response, parsed from JSON and passed on as a Parcelable. writeToParcel and
 * readFromParcel must keep the same field order and types.
 */
public class CertResponseData extends ResponseValidator implements Parcelable {
	
	/**
	 * Built from the result object's JSON text, so it is a separate parse of the same data.
	 */
	private ResultValue result;
	/**
	 * Set from certification.result and certification.resultDetail; both stay 0 when absent.
	 */
	private int certResult;
	private int certResultDetail;
	private String msg;
	private String expiredDate;
	private String imageUrl;
	private String companyUrl;
	private String companyName;
	private String tagName;
	private String retailerName;
	/**
	 * Set from history.totalCnt; it is not checked against the number of dateTimes.
	 */
	private int totalCount;
	private String[] dateTimes;
	/**
	 * Number of dateTimes entries to parcel. It stays 3 until a dateTime array is parsed, so an
	 * unparsed object parcels three nulls.
	 */
	private int dateTimeCount = 3;
	
	public CertResponseData(){
		
		super();
		
	}
	
	/**
	 * Rebuilds an instance from a parcel written by writeToParcel; reading in any other order
	 * would shift every later field.
	 */
	public CertResponseData(Parcel in){
		
		super();
		readFromParcel(in);
		
	}
	

	private void readFromParcel(Parcel in) {

		// The ResultValue class loader lets the nested parcelable be rebuilt; a null that was
		// written reads back as null.
		result = in.readParcelable(ResultValue.class.getClassLoader());
		certResult = in.readInt();
		certResultDetail = in.readInt();
		msg = in.readString();
		expiredDate = in.readString();
		imageUrl = in.readString();
		companyUrl = in.readString();
		companyName = in.readString();
		tagName = in.readString();
		retailerName = in.readString();
		totalCount = in.readInt();
		// The count is read before the array so the array can be sized; readStringArray needs
		// exactly the length that was written.
		dateTimeCount = in.readInt();
		
			// On a freshly built object dateTimes is always null here, so a new array with
			// dateTimeCount slots is made.
			if(dateTimes == null)
				dateTimes = new String[dateTimeCount];
		
		in.readStringArray(dateTimes);
		
	}

	public ResultValue getResult() {
		return result;
	}

	public int getCertResult() {
		return certResult;
	}

	/**
	 * Returns false for null input or malformed JSON. Missing or null keys keep their prior
	 * values, which are 0 or null on a fresh object.
	 */
	public boolean parseJson(String json) {

		if(json != null){

			JSONObject jObj;

			try {

				jObj = new JSONObject(json);

				// isNull is true for both a missing key and a JSON null, so {"result":null} leaves
				// result as it was.
				if(!jObj.isNull("result")){

					// If result holds something other than an object, getJSONObject throws and
					// parseJson returns false, keeping the fields already set.
					JSONObject resultObj = jObj.getJSONObject("result");

					result = new ResultValue(resultObj.toString());

				}

				if(!jObj.isNull("certification")){

					JSONObject certObj = jObj.getJSONObject("certification");

					if(!certObj.isNull("result")){

						// getInt also takes a numeric string such as "2" and throws on other text,
						// which ends the parse with false.
						certResult = certObj.getInt("result");

					}

					if(!certObj.isNull("resultDetail")){

						certResultDetail = certObj.getInt("resultDetail");

					}

					if(!certObj.isNull("msg")){

						// getString turns non-string values into text, so a number 5 becomes "5".
						msg = certObj.getString("msg");

					}

					if(!certObj.isNull("expiredDate")){

						expiredDate = certObj.getString("expiredDate");

					}

					if(!certObj.isNull("imageUrl")){

						imageUrl = certObj.getString("imageUrl");

					}

				}

				if(!jObj.isNull("company")){

					JSONObject companyObj = jObj.getJSONObject("company");

					if(!companyObj.isNull("url")){

						companyUrl = companyObj.getString("url");

					}

					if(!companyObj.isNull("name")){

						companyName = companyObj.getString("name");

					}

					if(!companyObj.isNull("tagName")){

						tagName = companyObj.getString("tagName");

					}

					if(!companyObj.isNull("retailerName")){

						retailerName = companyObj.getString("retailerName");

					}

				}

				if(!jObj.isNull("history")){

					JSONObject historyObj = jObj.getJSONObject("history");

					if(!historyObj.isNull("totalCnt")){

						totalCount = historyObj.getInt("totalCnt");

					}

					if(!historyObj.isNull("dateTime")){

						JSONArray jArray = historyObj.getJSONArray("dateTime");
						// Each parse replaces the array rather than adding to it.
						dateTimes = new String[jArray.length()];
						// The count follows the parsed array so the parcel length matches. If
						// getString fails midway, the later slots stay null while the count stays
						// full.
						dateTimeCount = jArray.length();

						for(int i=0; i<jArray.length(); i++){

							Logger.logError("HCI", jArray.getString(i));

							dateTimes[i] = jArray.getString(i);

						}

					}

				}

			} catch (JSONException e) {

				e.printStackTrace();
				return false;

			}

		}else{
			
			return false;
			
		}
		
		// Reached only when every key that is present parsed without error.
		return true;
		
	}

	public int getCertResultDetail() {
		return certResultDetail;
	}

	public String getExpiredDate() {
		return expiredDate;
	}
	
	/**
	 * Android finds this by the field name CREATOR, so renaming it breaks unparcelling.
	 */
	public static final Parcelable.Creator CREATOR = new CertResponseCreator();

	@Override
	public int describeContents() {
		// No file descriptors are written, so there are no special contents to report.
		return 0;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getCompanyUrl() {
		return companyUrl;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getTagName() {
		return tagName;
	}

	public String getRetailerName() {
		return retailerName;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public String[] getDateTimes() {
		return dateTimes;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeParcelable(result, flags);
		dest.writeInt(certResult);
		dest.writeInt(certResultDetail);
		dest.writeString(msg);
		dest.writeString(expiredDate);
		dest.writeString(imageUrl);
		dest.writeString(companyUrl);
		dest.writeString(companyName);
		dest.writeString(tagName);
		dest.writeString(retailerName);
		dest.writeInt(totalCount);
		// Written before the array to match the read order in readFromParcel.
		dest.writeInt(dateTimeCount);
		
		// When nothing was parsed, this writes dateTimeCount nulls so the array length equals the
		// count written just above.
		if(dateTimes == null)
			dateTimes = new String[dateTimeCount];
		
		dest.writeStringArray(dateTimes);

	}

}
