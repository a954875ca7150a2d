/*
 * Calls a SOAP web service to log in, report cases and replies, fetch case counts, staff, case
 * lists and case details, and fetch the app version, a download URL, a category list and its
 * sub-items. Each method packs its arguments into name and value arrays and passes them to the
 * inherited setMapByMany, together with the namespace resource joined to the operation name by a
 * slash. It then takes the first property of the reply as text. Methods that expect XML parse it
 * with a fresh, type-restricted XStream from newXStream and then rewrite some fields in place:
 * dateConvert reformats timestamps, and numeric codes become labels or Constant values. No state
 * is shared between calls, and exceptions from setMapByMany pass straight to the caller.
 */
package com.weldevex.inspections.webservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources.NotFoundException;

import com.weldevex.base.exception.AppWebserviceHttpException;
import com.weldevex.base.exception.AppWebserviceNoneException;
import com.weldevex.base.webservice.BaseWebService;
import com.weldevex.inspections.R;
import com.weldevex.inspections.entity.Case;
import com.weldevex.inspections.entity.CaseCount;
import com.weldevex.inspections.entity.CaseInfo;
import com.weldevex.inspections.entity.ChuLiGuoCHeng;
import com.weldevex.inspections.entity.FenL;
import com.weldevex.inspections.entity.FenLXX;
import com.weldevex.inspections.entity.Staff;
import com.weldevex.inspections.util.Constant;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Static wrappers around the SOAP operations. Each builds the response through setMapByMany, logs
 * to standard output, reads property 0 of the reply, and returns null when there is no reply. Most
 * also return null when the reply is empty.
 */
public class InspectionWebservice extends BaseWebService {
	public static String getLogin(Context context, String strUsername,
			String strPassword, String strShouJID, String strCarDID)
			throws AppWebserviceHttpException, AppWebserviceNoneException,
			NotFoundException {
		// The operation name is used twice: as the second argument and after the namespace in the
		// last one, so both always name the same operation.
		String methodName = "getLogin";
		// Names and values are written as two arrays in the same order, so entry i of one goes
		// with entry i of the other. A parameter added or removed must change both arrays at the
		// same position.
		SoapObject response = setMapByMany(context, methodName, 
				new String[] { "strUsername","strPassword","strShouJID","strCarDID"}, new Object[] { strUsername,strPassword, strShouJID,strCarDID}, context.getResources().getString(
						R.string.app_namespace)
						+ "/" + methodName);
		
		System.out.println("getLoginResult:"+response);
		if (response != null) {
			// Only the first property is read. Any further properties in the reply are ignored.
			String str = response.getProperty(0).toString();
			System.out.println("getLoginProperty0---"+str);
			// "anyType{}" is the text ksoap2 prints for an empty complex value, so it counts as no
			// answer.
			if (str != null && !str.equals("anyType{}")) {
						return str;
				}
			}
		return null;
	}
	
	public static CaseCount getCaseCount(Context context, String strUserID,
			String strShouJID, String strCarDID) 
			throws AppWebserviceHttpException, AppWebserviceNoneException,
			NotFoundException {
		String methodName = "getCaseCount";
		SoapObject response = setMapByMany(context, methodName, 
				new String[] { "strUserID", "strShouJID", "strCarDID" }, new Object[] {strUserID, strShouJID, strCarDID }, 
				context.getResources().getString(R.string.app_namespace)+ "/" + methodName);	
		System.out.println("getCaseCountResult:"+response);
		if (response != null) {
			String str = response.getProperty(0).toString();
			System.out.println("getCaseCountProperty0---"+str);
			if (str != null && !str.equals("anyType{}")) {
				// A new XStream per call means aliases set here never reach the other methods.
				XStream xstream = newXStream();
				// Here the root tag CASES maps to a single CaseCount. The case-list methods map
				// the same tag to a List, which is why each method registers its own aliases.
				xstream.alias("CASES", CaseCount.class);
				return (CaseCount) xstream.fromXML(str);
					}
			}
		return null;
	}
	
	public static List<Staff> getCaseStaff(Context context, String s,String strUserID,
			String strShouJID, String strCarDID)
			throws AppWebserviceHttpException, AppWebserviceNoneException,NotFoundException {
		// Stays null for a missing or empty reply, so callers must test for null rather than for
		// an empty list.
		List<Staff> listObj = null;		
		String methodName = "getCaseStaff";
		SoapObject response = setMapByMany(context, methodName, 
				new String[] { "s","strUserID","strShouJID","strCarDID"}, new Object[] { s,strUserID ,strShouJID,strCarDID }, context
						.getResources().getString(R.string.app_namespace)+ "/"+ methodName);		
		System.out.println("getCaseStaffResult:"+response);
		if (response != null) {
			String str = response.getProperty(0).toString();
			System.out.println("getCaseStaffProperty0---"+str);			
			if (str != null && !str.equals("anyType{}")) {
				XStream xstream = newXStream();
				// PERSONS maps to the List interface and each PERSON child becomes a Staff. The
				// cast is unchecked, so the element types are whatever these aliases produce.
				xstream.alias("PERSONS", List.class);
				xstream.alias("PERSON", Staff.class);
				listObj = (List<Staff>) xstream.fromXML(str);			
					}
			}
			return listObj;
	}
	
	public static String saveCaseInfo(Context context, String receiveunit,String personid,
			String caseinfo, String date, String caseimage, String latitude,String longitude,String strJiJChD,String strUserID,String strShouJID,String strCarDID)
			throws AppWebserviceHttpException, AppWebserviceNoneException,
			NotFoundException {
		// Every argument is printed before the call, image data included.
		System.out.println("调用案情上报Service");
		System.out.println("receiveunit:"+receiveunit);
		System.out.println("personid:"+personid);
		System.out.println("caseinfo:"+caseinfo);
		System.out.println("date:"+date);
		System.out.println("caseimage:"+caseimage);
		System.out.println("Longitude:"+longitude);
		System.out.println("Latitude:"+latitude);
		System.out.println("strJiJChD:"+strJiJChD);
		System.out.println("strShouJH:"+strUserID);	
		System.out.println("strShouJID:"+strShouJID);
		System.out.println("strCarDID:"+strCarDID);
		String methodName = "saveCaseinfo";
		// The server names differ from the Java names: receiveunit goes as dept, personid as
		// casePerson, caseinfo as caseInfodescript, and caseimage as caseImage. latitude comes
		// before longitude in the signature but after it in the arrays. Only the pairing of name
		// and value matters.
		SoapObject response = setMapByMany(context, methodName,
				new String[] { "dept", "casePerson", "caseInfodescript",
						"date" ,"caseImage", "longitude", "latitude","strJiJChD","strUserID","strShouJID","strCarDID"},
				new Object[] { receiveunit, personid, caseinfo, date,caseimage,
						longitude, latitude,strJiJChD,strUserID,strShouJID,strCarDID}, context.getResources()
						.getString(R.string.app_namespace)
						+ "/"
						+ methodName);
		System.out.println("saveCaseinfoResult:"+response);
		if (response != null) {
			String str = response.getProperty(0).toString();
			System.out.println("saveCaseinfoProperty0---"+str);
			// The reply is returned as raw text and is not parsed.
			if (str != null && !str.equals("anyType{}")) {
				return str;
			}
			
		}			
		return null;
	}
	
	/*
	 * 分流
	 */
	public static String saveCaseInfoFL(Context context, String receiveunit,String personid,
			String caseinfo, String date, String caseimage, String latitude,String longitude,String strJiJChD,String strFenLID,String strUserID,
			String strShouJID, String strCarDID)
			throws AppWebserviceHttpException, AppWebserviceNoneException,
			NotFoundException {
		System.out.println("调用案情上报Service");
		System.out.println("receiveunit:"+receiveunit);
		System.out.println("personid:"+personid);
		System.out.println("caseinfo:"+caseinfo);
		System.out.println("date:"+date);
		System.out.println("caseimage:"+caseimage);
		System.out.println("Longitude:"+longitude);
		System.out.println("Latitude:"+latitude);
		System.out.println("strJiJChD:"+strJiJChD);
		System.out.println("strFenLID:"+strFenLID);
		System.out.println("strShouJH:"+strUserID);	
		System.out.println("strShouJID:"+strShouJID);
		System.out.println("strCarDID:"+strCarDID);
		// Same request as saveCaseInfo, but strFenLID is inserted after strJiJChD in both arrays
		// and the request goes to saveCaseinfoFL.
		String methodName = "saveCaseinfoFL";
		SoapObject response = setMapByMany(context, methodName,
				new String[] { "dept", "casePerson", "caseInfodescript",
						"date" ,"caseImage", "longitude", "latitude","strJiJChD","strFenLID","strUserID","strShouJID", "strCarDID"},
				new Object[] { receiveunit, personid, caseinfo, date,caseimage,
						longitude, latitude,strJiJChD,strFenLID,strUserID,strShouJID, strCarDID}, context.getResources()
						.getString(R.string.app_namespace)
						+ "/"
						+ methodName);
		// Unlike saveCaseInfo, the response itself is not logged here.
		if (response != null) {
			String str = response.getProperty(0).toString();
			if (str != null && !str.equals("anyType{}")) {
				return str;
			}
			
		}			
		return null;		
	}
	
	public static List<Case> getYiShBCase(Context context, String strUserID,
			String strShouJID, String strCarDID)
			throws AppWebserviceHttpException, AppWebserviceNoneException,
			NotFoundException {
		// Remains null when the reply is missing or empty.
		List<Case> listObj=null;
		String methodName = "getYiShBCase";
		SoapObject response = setMapByMany(context, methodName, 
				new String[] { "strUserID","strShouJID", "strCarDID" }, new Object[] { strUserID,strShouJID, strCarDID }, context
						.getResources().getString(R.string.app_namespace)+ "/" + methodName);
		System.out.println("getYiShBCaseResult:"+response);
		if (response != null) {			
			String str = response.getProperty(0).toString();
			System.out.println("getYiShBCaseProperty0---"+str);
			if (str != null && !str.equals("anyType{}")) {
				XStream xstream = newXStream();
				xstream.alias("CASES", List.class);
				// The root CASES becomes a List and each MOBILECASE child becomes a Case.
				xstream.alias("MOBILECASE", Case.class);
				listObj = (List<Case>) xstream.fromXML(str);
				// Rewrites each case's SHANGBAOSHIJIAN in place through dateConvert. A value that
				// does not parse is kept as received.
				for(int i=0;i<listObj.size();i++){
					listObj.get(i).setSHANGBAOSHIJIAN(dateConvert(listObj.get(i).getSHANGBAOSHIJIAN()));
				}
			}
		}
		return listObj;
	}
	
	
	public static List<Case> getYiShBCaseTop(Context context,String strUserID,String strStartNum,
			String strEndNum,String strShouJID,String strCarDID) 
			throws AppWebserviceHttpException, AppWebserviceNoneException,NotFoundException {
		
		List<Case> listObj=null;		
		String methodName ="getYiShBCaseTop";
		// strStartNum and strEndNum are sent as strings, with no conversion or range check here.
		SoapObject response = setMapByMany(context, methodName, 
				new String[] { "strUserID","strStartNum","strEndNum","strShouJID","strCarDID" }, new Object[] { strUserID,strStartNum,strEndNum,
				strShouJID,strCarDID }, context.getResources().getString(R.string.app_namespace)+ "/" + methodName);
		System.out.println("getYiShBCaseTopResult:"+response);		
		if (response != null) {			
			String str = response.getProperty(0).toString();
			// Property 0 is not logged here, unlike the method without bounds.
			if (str != null && !str.equals("anyType{}")) {
				XStream xstream = newXStream();
				xstream.alias("CASES", List.class);
				xstream.alias("MOBILECASE", Case.class);
				listObj = (List<Case>) xstream.fromXML(str);
				
				for(int i=0;i<listObj.size();i++){
					listObj.get(i).setSHANGBAOSHIJIAN(dateConvert(listObj.get(i).getSHANGBAOSHIJIAN()));
				}
			}
		}
		return listObj;
		
	}
	
	public static List<Case> getNoEndCase(Context context,String strUserID,
			String strShouJID,String strCarDID) 
			throws AppWebserviceHttpException,AppWebserviceNoneException,NotFoundException {
		
		List<Case> listObj=null;		
		String methodName = "getNoEndCase";		
		SoapObject response = setMapByMany(context, methodName,
				new String[] { "strUserID","strShouJID","strCarDID"}, 
				new Object[] {strUserID,strShouJID,strCarDID},
			context.getResources().getString(R.string.app_namespace)+ "/"+ methodName);	
		System.out.println("getNoEndCaseResult:"+response);
		if (response != null) {			
			String str = response.getProperty(0).toString();
			System.out.println("getNoEndCaseProperty0---"+str);
			if (str != null && !str.equals("anyType{}")) {
				XStream xstream = newXStream();
				
				xstream.alias("CASES", List.class);
				xstream.alias("MOBILECASE", Case.class);								
				listObj = (List<Case>) xstream.fromXML(str);
				
				// Replaces each JINJICHENGDU code with its display label: "1" to "4" each map to
				// one fixed label, and any other code is left as received. The date loop below
				// touches a different field, so the order of the two loops does not matter.
				for(int i=0;i<listObj.size();i++){
					String JinJiChengDu=listObj.get(i).getJINJICHENGDU();					
					if(JinJiChengDu.equals("1")){
						listObj.get(i).setJINJICHENGDU("一般");
					}else if(JinJiChengDu.equals("2")){
						listObj.get(i).setJINJICHENGDU("紧急");
					}else if(JinJiChengDu.equals("3")){
						listObj.get(i).setJINJICHENGDU("重大");
					}else if(JinJiChengDu.equals("4")){
						listObj.get(i).setJINJICHENGDU("突发");
					}
				}
				// Each report time is reformatted after the labels are set.
				for(int i=0;i<listObj.size();i++){
					listObj.get(i).setSHANGBAOSHIJIAN(dateConvert(listObj.get(i).getSHANGBAOSHIJIAN()));
				}
			}
		}				
		return listObj;
	}
	
	
	
	public static List<Case> getNoEndCaseTop(Context context,String strUserID,String strStartNum,
			String strEndNum,String strShouJID,String strCarDID) 
			throws AppWebserviceHttpException,	AppWebserviceNoneException,NotFoundException {
		
		List<Case> listObj=null;		
		String methodName = "getNoEndCaseTop";		
		// Same request as getNoEndCase, plus the two bounds sent as strings.
		SoapObject response = setMapByMany(context, methodName, 
				new String[] { "strUserID","strStartNum","strEndNum","strShouJID","strCarDID" }, new Object[] { strUserID,strStartNum,
				strEndNum,strShouJID,strCarDID }, context.getResources().getString(R.string.app_namespace)+ "/" + methodName);
		System.out.println("getNoEndCaseTopResult:"+response);
		
		if (response != null) {
			String str = response.getProperty(0).toString();
			if (str != null && !str.equals("anyType{}")) {
				XStream xstream = newXStream();
				xstream.alias("CASES", List.class);
				xstream.alias("MOBILECASE", Case.class);				
				listObj = (List<Case>) xstream.fromXML(str);
				
				// Repeats the code-to-label mapping of getNoEndCase. A label change has to be made
				// in both places.
				for(int i=0;i<listObj.size();i++){
					String JinJiChengDu=listObj.get(i).getJINJICHENGDU();					
					if(JinJiChengDu.equals("1")){
						listObj.get(i).setJINJICHENGDU("一般");
					}else if(JinJiChengDu.equals("2")){
						listObj.get(i).setJINJICHENGDU("紧急");
					}else if(JinJiChengDu.equals("3")){
						listObj.get(i).setJINJICHENGDU("重大");
					}else if(JinJiChengDu.equals("4")){
						listObj.get(i).setJINJICHENGDU("突发");
					}
				}	
				for(int i=0;i<listObj.size();i++){
					listObj.get(i).setSHANGBAOSHIJIAN(dateConvert(listObj.get(i).getSHANGBAOSHIJIAN()));
				}
			}
		}		
		return listObj;
		
	}
	
	public static List<Case> getEndCase(Context context,String strUserID,
			String strShouJID,String strCarDID)
			throws AppWebserviceHttpException,AppWebserviceNoneException,NotFoundException {
		
		List<Case> listObj=null;
		// The operation is getendCase with a lower-case e, so it differs from the Java name.
		String methodName = "getendCase";	
		SoapObject response = setMapByMany(context, methodName,
				new String[] { "strUserID","strShouJID", "strCarDID" }, 
				new Object[] {strUserID,strShouJID, strCarDID },
				context.getResources().getString(R.string.app_namespace)+ "/"+ methodName);	
		System.out.println("getEndCaseResult:"+response);
		if (response != null) {
			String str = response.getProperty(0).toString();
			System.out.println("getendCaseProperty0---"+str);
			if ( str!= null && !str.equals("anyType{}")) {				
				XStream xstream = newXStream();
				xstream.alias("CASES", List.class);
				xstream.alias("MOBILECASE", Case.class);				
				listObj = (List<Case>) xstream.fromXML(str);
				// Closed cases also carry JIEANSHIJIAN, so both times are reformatted. The urgency
				// code is not mapped, unlike in the unfinished-case lists.
				for(int i=0;i<listObj.size();i++){
					listObj.get(i).setSHANGBAOSHIJIAN(dateConvert(listObj.get(i).getSHANGBAOSHIJIAN()));
					listObj.get(i).setJIEANSHIJIAN(dateConvert(listObj.get(i).getJIEANSHIJIAN()));
				}				
			}
		}
		return listObj;
		
	}
	
	public static List<Case> getEndCaseTop(Context context,String strUserID,String strStartNum,
			String strEndNum,String strShouJID,String strCarDID) 
			throws AppWebserviceHttpException,AppWebserviceNoneException,NotFoundException {
		
		List<Case> listObj=null;		
		// Same lower-case operation spelling as getendCase, with the two bounds added.
		String methodName = "getendCaseTop";
		SoapObject response = setMapByMany(context, methodName, new String[] { "strUserID","strStartNum","strEndNum",
				"strShouJID","strCarDID" }, 
				new Object[] {strUserID,strStartNum, strEndNum,strShouJID,strCarDID }, context.getResources().getString(R.string.app_namespace)+ "/" + methodName);
		System.out.println("getEndCaseTopResult:"+response);
		if (response != null) {
			String str = response.getProperty(0).toString();
			if (str != null && !str.equals("anyType{}")) {
				XStream xstream = newXStream();
				xstream.alias("CASES", List.class);
				xstream.alias("MOBILECASE", Case.class);				
				listObj = (List<Case>) xstream.fromXML(str);
				// Reformats both times of each closed case, as getEndCase does.
				for(int i=0;i<listObj.size();i++){
					listObj.get(i).setSHANGBAOSHIJIAN(dateConvert(listObj.get(i).getSHANGBAOSHIJIAN()));
					listObj.get(i).setJIEANSHIJIAN(dateConvert(listObj.get(i).getJIEANSHIJIAN()));
				}
			}
		}
		return listObj;
		
	}
	
	public static CaseInfo getYiShBCaseInfoList(Context context,String id,String strUserID,
			String strShouJID,String strCarDID) 
			throws AppWebserviceHttpException,	AppWebserviceNoneException,NotFoundException {
		
		CaseInfo caseInfo=null;		
		String methodName = "getYiShBCaseInfoList";
		// The case is chosen by the id argument, sent under the name "id".
		SoapObject response = setMapByMany(context, methodName,
				new String[] { "id","strUserID","strShouJID","strCarDID"}, 
				new Object[] { id,strUserID,strShouJID,strCarDID },
				context.getResources().getString(R.string.app_namespace)+ "/"+ methodName);
		System.out.println("getYiShBCaseInfoListResult:"+response);
		
		if (response != null) {
			String str = response.getProperty(0).toString();
			System.out.println("getYiShBCaseInfoListProperty0---"+str);
			if (str != null && !str.equals("anyType{}")) {
				XStream xstream = newXStream();
				// The root CASEINFO becomes a CaseInfo. The list tag CHULIGUCHENGS and the entry
				// tag CHULIGUOCHENG are spelled differently, and each alias must match the XML
				// exactly.
				xstream.alias("CASEINFO", CaseInfo.class);
				xstream.alias("CHULIGUCHENGS", List.class);
				xstream.alias("CHULIGUOCHENG", ChuLiGuoCHeng.class);				
				caseInfo = (CaseInfo) xstream.fromXML(str);
				
				// DEPT codes map to the constant one below them: "1" becomes RECEIVEUNIT_0, "2"
				// becomes RECEIVEUNIT_1 and "3" becomes RECEIVEUNIT_2. Any other value is kept.
				String recieveunit=caseInfo.getDEPT();					
				if(recieveunit.equals("1")){
					caseInfo.setDEPT(Constant.RECEIVEUNIT_0);
				}else if(recieveunit.equals("2")){
					caseInfo.setDEPT(Constant.RECEIVEUNIT_1);
				}else if(recieveunit.equals("3")){
					caseInfo.setDEPT(Constant.RECEIVEUNIT_2);
				}
				
					// Only the report time is reformatted for this kind of case.
					caseInfo.setSHANGBAOSHIJIAN(dateConvert(caseInfo.getSHANGBAOSHIJIAN()));
				
					// Reformats each processing step's CHULISHIJIAN. The loop bound is read again
					// from getCHULIGUOCHENGS on every pass.
					for(int k=0;k<caseInfo.getCHULIGUOCHENGS().size();k++){
						caseInfo.getCHULIGUOCHENGS().get(k).setCHULISHIJIAN(
								dateConvert(caseInfo.getCHULIGUOCHENGS().get(k).getCHULISHIJIAN()));	
					}
				
			}
		}
		return caseInfo;
		
	}
	
	/**
	 * 获取最新版本
	 */
	public static Integer getLatestVersion(Context context, String strUserID, String strShouJID,
			String strCarDID) throws AppWebserviceHttpException,
			AppWebserviceNoneException, NotFoundException {
		System.out.println("进入GetAPKVer");
		// Starts as null, so a missing or empty reply returns null rather than a number.
		Integer version = null;
		// The operation is GetAPKVer, which differs from the Java method name.
		String methodName = "GetAPKVer";
		SoapObject response = setMapByMany(context, methodName, 
				new String[] { "strUserID",	"strShouJID", "strCarDID" }, 
				new Object[] {strUserID, strShouJID, strCarDID},
				context.getResources().getString(R.string.app_namespace)
				+ "/" + methodName);	
		if (response != null) {
			String str = response.getProperty(0).toString();
			System.out.println("version=========="+str);
			// An empty reply gives null, as in the other methods. Any other reply that is not a
			// plain decimal integer makes parseInt throw NumberFormatException.
			if (str != null && !str.equals("anyType{}")) {
				version = Integer.parseInt(str);
			}
		}
		return version;
	}
    
	public static String saveCaseHF(Context context, String caseinfo,
			String date, String caseimage, String strDiaoDID, String strShenQJA,String strUserID, 
					String strShouJID, String strCarDID) throws AppWebserviceHttpException,
			AppWebserviceNoneException, NotFoundException {
		// Every argument is printed before the call, image data included.
		System.out.println("caseInfodescript:"+caseinfo);
		System.out.println("date:"+date);
		System.out.println("caseImage:"+caseimage);
		System.out.println("strDiaoDID:"+strDiaoDID);
		System.out.println("strShenQJA:"+strShenQJA);
		System.out.println("strUserID:"+strUserID);
		System.out.println("strShouJID:"+strShouJID);
		System.out.println("strCarDID:"+strCarDID);
		String methodName = "saveCaseHF";
		// caseinfo is sent as caseInfodescript and caseimage as caseImage. The other names match
		// their Java parameters.
		SoapObject response = setMapByMany(context, methodName, 
				new String[] { "caseInfodescript", "date","caseImage","strDiaoDID","strShenQJA","strUserID","strShouJID","strCarDID" }, 
				new Object[] { caseinfo,date, caseimage,strDiaoDID,strShenQJA,strUserID ,strShouJID,strCarDID},
				context
						.getResources().getString(R.string.app_namespace)
						+ "/" + methodName);
		System.out.println("saveCaseHFResult:"+response);
		if (response != null) {
			String str = response.getProperty(0).toString();
			System.out.println("saveCaseHFProperty0---"+str);
			if (str != null && !str.equals("anyType{}")) {
				// The reply text is returned as-is and is not parsed.
				return str;
			}
		}
		return null;
	}
	
	
	public static CaseInfo getNoEndCaseInfo(Context context, String strDiaoDID,
			String strUserID, String strShouJID, String strCarDID)throws 
			AppWebserviceHttpException, AppWebserviceNoneException, NotFoundException {
		CaseInfo caseInfo=null;
		String methodName ="getNoEndCaseInfo";
		// This detail is looked up by strDiaoDID instead of an id argument.
		SoapObject response = setMapByMany(context, methodName,
					new String[] { "strDiaoDID" ,"strUserID","strShouJID","strCarDID"}, new Object[] { strDiaoDID ,strUserID,strShouJID,strCarDID},
					context.getResources().getString(R.string.app_namespace)+ "/"+ methodName);
		System.out.println("getNoEndCaseInfoResult:"+response);
		if (response != null) {
			String str = response.getProperty(0).toString();
			System.out.println("getNoEndCaseInfoProperty0---"+str);
			if (str != null && !str.equals("anyType{}")) {
				XStream xstream = newXStream();
				xstream.alias("CASEINFO", CaseInfo.class);
				xstream.alias("CHULIGUCHENGS", List.class);
				xstream.alias("CHULIGUOCHENG", ChuLiGuoCHeng.class);				
				caseInfo = (CaseInfo) xstream.fromXML(str);
				
				String recieveunit=caseInfo.getDEPT();			
				// Same mapping of DEPT codes to Constant values as in getYiShBCaseInfoList.
				if(recieveunit.equals("1")){
					caseInfo.setDEPT(Constant.RECEIVEUNIT_0);
				}else if(recieveunit.equals("2")){
					caseInfo.setDEPT(Constant.RECEIVEUNIT_1);
				}else if(recieveunit.equals("3")){
					caseInfo.setDEPT(Constant.RECEIVEUNIT_2);
				}			
					// Unfinished cases carry a DIAODUSHIJIAN, so it is reformatted along with the
					// report time.
					caseInfo.setSHANGBAOSHIJIAN(dateConvert(caseInfo.getSHANGBAOSHIJIAN()));					
					caseInfo.setDIAODUSHIJIAN(dateConvert(caseInfo.getDIAODUSHIJIAN()));			
					// Each processing step's time is reformatted, as in the other detail methods.
					for(int k=0;k<caseInfo.getCHULIGUOCHENGS().size();k++){
						caseInfo.getCHULIGUOCHENGS().get(k).setCHULISHIJIAN(
								dateConvert(caseInfo.getCHULIGUOCHENGS().get(k).getCHULISHIJIAN()));
						}				
			}
		}
		return caseInfo;
		
	}
	
	public static CaseInfo getEndCaseInfoList(Context context,String id
			,String strUserID,String strShouJID,String strCarDID) 
			throws AppWebserviceHttpException,AppWebserviceNoneException,NotFoundException {
	
		CaseInfo caseInfo=null;		
		// The operation is getendCaseInfoList with a lower-case e.
		String methodName="getendCaseInfoList";
		SoapObject response = setMapByMany(context, methodName, new String[] {"id","strUserID",
				"strShouJID","strCarDID"}, new Object[] { id,
						strUserID,strShouJID,strCarDID }, 
				context.getResources().getString(R.string.app_namespace)
						+ "/"+ methodName);
		System.out.println("getendCaseInfoListResult:"+response);
		if (response != null) {
			String str = response.getProperty(0).toString();
			System.out.println("getendCaseInfoListProperty0---"+str);
			if (str != null && !str.equals("anyType{}")) {
				XStream xstream = newXStream();
				xstream.alias("CASEINFO", CaseInfo.class);
				xstream.alias("CHULIGUCHENGS", List.class);
				xstream.alias("CHULIGUOCHENG", ChuLiGuoCHeng.class);				
				caseInfo = (CaseInfo) xstream.fromXML(str);
				
				String recieveunit=caseInfo.getDEPT();					
				// Same mapping of DEPT codes to Constant values as the other detail methods.
				if(recieveunit.equals("1")){
					caseInfo.setDEPT(Constant.RECEIVEUNIT_0);
				}else if(recieveunit.equals("2")){
					caseInfo.setDEPT(Constant.RECEIVEUNIT_1);
				}else if(recieveunit.equals("3")){
					caseInfo.setDEPT(Constant.RECEIVEUNIT_2);
				}
					// Closed-case details reformat the report time and JIEANSHIJIAN. DIAODUSHIJIAN
					// is left untouched here.
					caseInfo.setSHANGBAOSHIJIAN(dateConvert(caseInfo.getSHANGBAOSHIJIAN()));					
					caseInfo.setJIEANSHIJIAN(dateConvert(caseInfo.getJIEANSHIJIAN()));				
					for(int k=0;k<caseInfo.getCHULIGUOCHENGS().size();k++){
							caseInfo.getCHULIGUOCHENGS().get(k).setCHULISHIJIAN(
										dateConvert(caseInfo.getCHULIGUOCHENGS().get(k).getCHULISHIJIAN()));
					}
			}
		}
		return caseInfo;
		
	}
	
	/**
	 * 获取软件下载地址
	 */
	public static String getAPKDownUrl(Context context, String strUserID, String strShouJID,
			String strCarDID) throws AppWebserviceHttpException,
			AppWebserviceNoneException, NotFoundException {
		System.out.println("进入getAPKDownUrl");
		String url = null;
		// The operation is GetDownUrl, so its name differs from the Java method name.
		String methodName = "GetDownUrl";
		SoapObject response = setMapByMany(context, methodName, 
				new String[] { "strUserID",	"strShouJID", "strCarDID" }, 
				new Object[] {strUserID, strShouJID, strCarDID},
				context.getResources().getString(R.string.app_namespace)
				+ "/" + methodName);	
		if (response != null) {
			String str = response.getProperty(0).toString();
			System.out.println("url=========="+str);
			// An empty reply gives null, as in the other methods.
			if (str != null && !str.equals("anyType{}")) {
				// The URL text is returned exactly as received, with no parsing or checking.
				url = str;
			}
		}
		return url;
	}
	
	/**
	 * 获取分流
	 */
	public static List<FenL> getFenL(Context context, String strUserID, String strShouJID,
			String strCarDID) throws AppWebserviceHttpException,
			AppWebserviceNoneException, NotFoundException {
		System.out.println("进入getFenL");
		// Remains null for a missing or empty reply.
		List<FenL> listObj = null;
		String methodName = "getFenL";
		SoapObject response = setMapByMany(context, methodName, 
				new String[] { "strUserID",	"strShouJID", "strCarDID" }, 
				new Object[] {strUserID, strShouJID, strCarDID},
				context.getResources().getString(R.string.app_namespace)
				+ "/" + methodName);	
		if (response != null) {
			String str = response.getProperty(0).toString();
			System.out.println("resultStr=========="+str);
			// An empty reply gives null, as in the other methods. The root element "FenLs" becomes
			// a List and each "FenL" child becomes a FenL.
			if (str != null && !str.equals("anyType{}")) {
				XStream xstream = newXStream();
				// Autodetection lets XStream annotations on FenL shape the mapping when the class
				// is met during parsing.
				xstream.autodetectAnnotations(true);
				xstream.alias("FenLs", java.util.List.class); 
				xstream.alias("FenL", FenL.class);	
				listObj = (List<FenL>) xstream.fromXML(str);			
			}
		}
		return listObj;
	}
	
	/**
	 * 获取分流下面子项
	 */
	public static List<FenLXX> getFenLXX(Context context, String strFenLID, String strUserID, String strShouJID,
			String strCarDID) throws AppWebserviceHttpException,
			AppWebserviceNoneException, NotFoundException {
		System.out.println("进入getFenLXX");
		// Starting from an empty list means a null response also returns an empty list, so this
		// method returns no null for a missing reply.
		List<FenLXX> listObj = new ArrayList<FenLXX>();
		String methodName = "getFenLXX";
		SoapObject response = setMapByMany(context, methodName, 
				new String[] {"strFenLID", "strUserID",	"strShouJID", "strCarDID" }, 
				new Object[] {strFenLID, strUserID, strShouJID, strCarDID},
				context.getResources().getString(R.string.app_namespace)
				+ "/" + methodName);	
		if (response != null) {
			String str = response.getProperty(0).toString();
			System.out.println("resultStr=========="+str);
			// As in getFenL, annotations on FenLXX shape the mapping. An empty reply means the
			// category has no sub-items and gives the empty list, which the caller lists as it is.
			if (str != null && !str.equals("anyType{}")) {
				XStream xstream = newXStream();
				xstream.autodetectAnnotations(true);
				xstream.alias("FenLXXs", java.util.List.class); 
				xstream.alias("FenLXX", FenLXX.class);	
				listObj = (List<FenLXX>) xstream.fromXML(str);			
			}
		}
		return listObj;
	}
	
	/**
	 * Builds the parser that every XML-reading method uses. NoTypePermission.NONE first clears all
	 * permissions, and the lines after it allow back only null, primitives, String, the three list
	 * types, and classes in the entity package or its subpackages. XML that names any other type
	 * makes fromXML throw instead of building an object.
	 */
	private static XStream newXStream() {
		// DomDriver reads the whole reply into a DOM tree before mapping it.
		XStream xstream = new XStream(new DomDriver());
		xstream.addPermission(NoTypePermission.NONE);
		xstream.addPermission(NullPermission.NULL);
		xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		// ArrayList and LinkedList are allowed besides List because an aliased List interface is
		// built through a concrete implementation class.
		xstream.allowTypes(new Class[] { String.class, List.class, ArrayList.class, LinkedList.class });
		// The double star also covers subpackages of the entity package.
		xstream.allowTypesByWildcard(new String[] { "com.weldevex.inspections.entity.**" });
		return xstream;
	}
	
	@SuppressLint("SimpleDateFormat")
	private static String dateConvert(String strDate){
		 Date tempDate=null;
		 // A new formatter on each call means concurrent calls share no formatter state. The
		 // formatter parses leniently by default, so a month of 13 rolls into the next year
		 // instead of failing.
		 SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
		 try {
			tempDate = fmt.parse(strDate);
			// Both formatters use the default time zone, so the clock time carries over without
			// shifting.
			fmt=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			strDate=fmt.format(tempDate);
		} catch (ParseException e) {			
			// On a parse failure the stack trace is printed and strDate is still unchanged, so the
			// caller gets the original text back.
			e.printStackTrace();
		}		
		return strDate;
	}
}
