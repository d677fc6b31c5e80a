/*
 * Builds, once when the class is first loaded, the request addresses the app uses for its server
 * calls, held as public static strings. A few root hosts come from host(), which lets one system
 * property replace them all; the other fields append fixed paths and command codes to those roots,
 * so most endpoints are a root, then "/<service>/dbapi?cmd=", then a code. Static fields
 * initialise top to bottom, so each root must stay declared above the fields built from it.
 * Nothing is recomputed afterwards, so reassigning a root later leaves strings already built from
 * it unchanged.
 */
package com.norsavel.cms.jtc.utils;

/**
 * Fields are public, static and not final, so they are shared mutable state; callers read them as
 * ready-made addresses and append only a query value or a path segment.
 */
public class NetApi {
     /**
      * The system property "cms.server" (e.g. "http://127.0.0.1:8080") points every host below at
      * one server, such as the stand-in; unset, each host stays as given.
      */
     private static String host(String given) {
          // Every call comes from a field initialiser, so the property is read only while the
          // class initialises, and a value set after that is never seen. When set, it replaces
          // every host it wraps with the same value, so hosts that differ by default all point at
          // one server. Each suffix added to a host here starts with "/", so a property value
          // ending in "/" would give a double slash.
          return System.getProperty("cms.server", given);
     }

     /**
      * Root for most endpoints below; it must stay above them because a static initialiser cannot
      * read a field declared later by its simple name.
      */
     public static String CmsTechBaseUrl = host("https://server.portal-one.example");

    /**
     * Main command prefix: a field below appends a code, so Login is CmsTechBaseUrl +
     * "/cmsdev/dbapi?cmd=" + "CMSC0001", which with the property set to a server value S gives S
     * followed by "/cmsdev/dbapi?cmd=CMSC0001".
     */
    public static String BaseUrl = CmsTechBaseUrl + "/cmsdev/dbapi?cmd=";
     /**
      * Same string as BaseAppuploadUrl_BES, and IMG_SHOW_URL equals PDF_CATALOG_PATH_2; each field
      * is built on its own, so editing one path leaves its twin unchanged.
      */
     public static String UPLOAD_IMG = CmsTechBaseUrl + "/appupload";//图片上传地址
     public static String IMG_SHOW_URL = CmsTechBaseUrl + "/getfile";//图片获取地址
     public static String PDF_CATALOG_PATH_2 = CmsTechBaseUrl + "/getfile";

       /**
        * Ends with "/", so the relative paths appended near the end of the class carry no leading
        * slash, unlike the fields built on CmsTechBaseUrl.
        */
       public static String webBaseUrl = host("https://service.portal-one.example") + "/";
       /**
        * Has no "?cmd=" suffix, unlike the other dbapi prefixes, and no field here extends it.
        */
       public static String BaseUrl_SHELL = CmsTechBaseUrl + "/dbcms/dbapi";
       /**
        * A separate host() root that wraps the same default host as CmsTechBaseUrl; only
        * CmsDashbBaseUrl builds on it, while DFMABaseUrl uses CmsTechBaseUrl.
        */
       public static String DFMAURL = host("https://server.portal-one.example");
       public static String DFMABaseUrl = CmsTechBaseUrl + "/cms_qa/dbapi?cmd=";
       public static String CmsDashbBaseUrl = DFMAURL + "/cms_dashb/dbapi?cmd=";
       public static String BIMBaseUrl = CmsTechBaseUrl + "/cms_bim/dbapi?cmd=";
       public static String AIBaseUrl = host("https://server.portal-one.example");
       public static String BaseApiUrl_BES = CmsTechBaseUrl + "/api_aiva/dbapi?cmd=";
       /**
        * Ends with "camera_name=", so a camera name is appended as the value; it sits after "#",
        * in the fragment, which a browser does not send to the server, so the page itself reads
        * it.
        */
       public static String AICCTVWebUrl = CmsTechBaseUrl + "/cctvpreview/#/?camera_name=";
       /**
        * Ends with "/", so QueryAIVAVideoUrl appends the path name "getCameraInfo" instead of a
        * cmd code.
        */
       public static String AIVABaseURL = CmsTechBaseUrl + "/hcsface/";
       public static String BaseAppuploadUrl_BES = CmsTechBaseUrl + "/appupload";
       public static String STOBaseUrl = host("https://web5.portal-one.example");
       /**
        * Ends with "check_id=", so the id is appended directly to form the download request.
        */
       public static String QueryPDFURL = STOBaseUrl + "/test/csd/index.php?r=sto/stochecklistrecord/downloadPdf&check_id=";
       public static String XHOSSUrl = host("http://files.portal-one.example") + "/";
       /**
        * Ends with the route prefix "r=env/"; the next three fields continue that route and open
        * their own id parameter, so ChklUrl ends in "r=env/checklist/downloadpdf&check_id=" and
        * the id follows it.
        */
       public static String BaseENVUrl = host("https://web5.portal-one.example") + "/test/csd/index.php?r=env/";
       public static String ChklUrl = BaseENVUrl + "checklist/downloadpdf&check_id=";
       public static String AuthVstUrl = BaseENVUrl + "visit/downloadpdf&check_id=";
       /**
        * Takes a program id rather than a check id, unlike the two fields above.
        */
       public static String KpiUrl = BaseENVUrl + "kpi/downloadpdf&program_id=";
       /**
        * The id after "proj_id=" lands in the fragment, as with AICCTVWebUrl.
        */
       public static String DFMABlockChartUrl = host("https://data.portal-one.example") + "/blchart/index.html#/?proj_id=";
       /**
        * The four BIM fields wrap the same default host separately; BIMAXModelDownLoadUrl and
        * GetComponentAttributes are equal strings ending in "/", so a path segment is appended.
        */
       public static String BIMAXModelDownLoadUrl = host("https://bim.portal-two.example") + "/api/v1/models/";
       /**
        * A complete path with no trailing separator, unlike the other three BIM fields.
        */
       public static String BIMAXModelGetToken = host("https://bim.portal-two.example") + "/api/v1/token";
       public static String BIMAXModelGetsTheEntityAttributeBasedOnTheUuid = host("https://bim.portal-two.example") + "/api/v1/entity/";
       public static String GetComponentAttributes = host("https://bim.portal-two.example") + "/api/v1/models/";

    /*-----------------------个人信息管理-----------------------------*/
    public static String Login = BaseUrl + "CMSC0001";//人员登录

    /**
     * Every field in this group shares BaseUrl, so the appended code alone tells the commands
     * apart.
     */
    public static String CheckPhoneIsExist = BaseUrl + "CMSC0002";//判断手机号是否存在
    public static String ConfirmChangePassword = BaseUrl + "CMSC0003";//确认更改密码
    public static String changePassword = BaseUrl + "CMSC0004";//修改密码
    public static String queryUserInfo = BaseUrl + "CMSC0005";//个人信息查询

    /*----------------------------------工地与账号信息获取-----------------------------*/

    public static String queryProjectList = BaseUrl + "CMSC0101";//工地获取
    /**
     * Codes in the 01xx range are listed in code order.
     */
    public static String queryAddPower = BaseUrl + "CMSC0102";//用户所拥有的权限的获取
    public static String queryWorkLocation = BaseUrl + "CMSC0103";//作业位置的获取
    /**
     * Differs from QueryPersonInCharge (CMSC1218) only by letter case; Java treats them as two
     * fields, so the case of the name picks the command.
     */
    public static String queryPersonInCharge = BaseUrl + "CMSC0104";//用户负责人、代理人数据的获取
    public static String queryResponsiblePerson = BaseUrl + "CMSC0105";//责任人数据的获取
    public static String getVRURL = BaseUrl + "CMSC0106";//VR全景图的获取
    public static String getNewWorkLocation = BaseUrl + "CMSC0107";//更新作业位置的获取
    public static String getNewWorkLocation08 = BaseUrl + "CMSC0108";//获取新的作业位置，用于移动建筑作业位置
    public static String QueryPower = BaseUrl + "CMSC0109";//用于验证是否具有某种权限
    public static String QueryUnknownTypePerson = BaseUrl + "CMSC0110";//获取大类的人，通过大类的id
    /**
     * The "V2" suffix is sent as part of the cmd value.
     */
    public static String queryProjectListAndFunLists = BaseUrl + "CMSC0111V2";//获取工地列表和常用功能列表
    public static String QueryFunctionMsgCount = BaseUrl + "CMSC0112";//查询功能模块对应数字

    //AI视觉识别接口
    public static String QueryAICCTVList = BaseApiUrl_BES + "APP0014";//AI视觉数字化-CCTV-工地摄像头获取
    /**
     * These AI vision endpoints use BaseApiUrl_BES, so their APPxxxx codes go to the
     * "/api_aiva/dbapi" service, not the CMSC service.
     */
    public static String QueryTypeList = BaseApiUrl_BES + "APP0015";//AI视觉数字化-CCTV-类型及Label获取
    public static String QueryCameraList = BaseApiUrl_BES + "APP0016";//AI视觉数字化-CCTV-摄像头状态列表获取
    public static String QueryAICCTVDetails = BaseApiUrl_BES + "APP0017";//AI视觉数字化-CCTV-历史警告及统计获取
    public static String QueryAIServerList = BaseApiUrl_BES + "APP0019";//AI视觉数字化-批量获取模型服务器
    public static String SubmitFalseAlertStatus = BaseApiUrl_BES + "APP0020";//AI视觉数字化-提交假警程序
    /**
     * "APP0021V2" is sent as-is; the suffix belongs to the code.
     */
    public static String QueryAIVAStatisticsData = BaseApiUrl_BES + "APP0021V2";//AI视觉数字化-查询AIVA统计数据
    public static String QueryAICCTVDetails1 = BaseApiUrl_BES + "APP0022";//AI视觉数字化-CCTV历史假警与统计记录获取（按天）
    public static String QueryAIVAAlertTotal = BaseApiUrl_BES + "APP0031";//AI视觉数字化-CCTV-查询项目报警总数
    public static String QueryAIVABlock = BaseApiUrl_BES + "APP0032";//AI视觉数字化-AIVA数据，楼栋信息查询
    public static String QueryDayAlertData = BaseApiUrl_BES + "APP0033";//AI视觉数字化-AIVA 每月报警汇总数据
    public static String QueryAIVADataAccordingToMonth = BaseApiUrl_BES + "APP0034";//AI视觉数字化-AIVA根据月份获取报警数据
    public static String QueryAIVAOneMonthData = BaseApiUrl_BES + "APP0036";//AI视觉数字化-AIVA-查询前一个月数据
    public static String QueryDayAlertData1 = BaseApiUrl_BES + "APP0037";//AI视觉数字化-AIVA-获取昨天数据
    /**
     * The one entry in this group not built on BaseApiUrl_BES: a path under AIVABaseURL with no
     * cmd query.
     */
    public static String QueryAIVAVideoUrl = AIVABaseURL + "getCameraInfo";//AI视觉数字化-AIVA-视频查询
    public static String SubmitToVerified = BaseApiUrl_BES + "APP0038";//AI视觉数字化-CCTV-确认提交
    public static String QueryTips = BaseApiUrl_BES + "APP0039";//AI视觉数字化-CCTV-查询Tips
    public static String QueryAccuracy = BaseApiUrl_BES + "APP0040";//AI视觉数字化-CCTV-查询准确率
    public static String QueryAccuracyData = BaseApiUrl_BES + "APP0041";//AI视觉数字化-CCTV-查询准确率统计图
    public static String QueryAccuracyData1 = BaseApiUrl_BES + "APP0042";//AI视觉数字化-CCTV-查询准确率统计列表
    public static String QueryLabelLists = BaseApiUrl_BES + "APP0045";//AI视觉数字化-CCTV-查询检测系统Label数据和检测类型列表
    public static String QueryAIVAHomeBasicDatas = BaseApiUrl_BES + "APP0046";//AI视觉数字化-AIVA界面基础数据查询
    public static String QueryAIVAHomeLineChartDatas = BaseApiUrl_BES + "APP0047";//AI视觉数字化-AIVA界面折线图数据查询
    public static String QueryAIVAHomeDeviceLists = BaseApiUrl_BES + "APP0048";//AI视觉数字化AIVA-查询所有设备列表及监控视频
    public static String QueryAIVAHomeLocationTypleLists = BaseApiUrl_BES + "APP0049";//AI视觉数字化-AIVA-查询楼栋及检测类型


    /*-------------------------------成员权限管理---------------------------------------------------*/
    public static String queryMember = BaseUrl + "CMSC0201";//用于查询公司成员列表，包括查询条件（公司，分工程，工种的筛选）
    public static String queryAddMember = BaseUrl + "CMSC0202";//查询新增一个成员时所需要的各类信息，如kitem_idx,角色信息的获取等
    public static String addMemberSubmit = BaseUrl + "CMSC0203";//新增一个成员时的提交接口
    public static String queryDelMember = BaseUrl + "CMSC0204";//显示一个成员完整信息以方便编辑信息
    public static String delMemberSubmit = BaseUrl + "CMSC0205";//编辑完信息后的提交接口

    /*-------------------------------作业类别管理--------------------------------------------------*/
    public static String applySubmit = BaseUrl + "CMSC0301";//新增一个作业类别的提交
    public static String CATList = BaseUrl + "CMSC0302";//作业类别完整树状的显示
    public static String CATDetails = BaseUrl + "CMSC0303";//查看当前选中节点的作业类别数据
    public static String CATDetailsOperate = BaseUrl + "CMSC0304";//编辑后的提交和删除当前选中节点
    public static String CATChecklistNoItemDeatails = BaseUrl + "CMSC0305";//当前作业类别没关联检查项
    public static String queryNoItem = BaseUrl + "CMSC0306";//检查项管理查询按钮操作
    public static String applyEditSubmit = BaseUrl + "CMSC0307";//检查项管理编辑提交按钮操作
    public static String queryConsultantNoItem = BaseUrl + "CMSC0308";//顾问检查项查询

    /*-------------------------------检查清单-------------------------------------------*/
    public static String checklistApply = BaseUrl + "CMSC0401";//检查清单提交
    public static String checklistList = BaseUrl + "CMSC0402";//检查清单列表查询
    public static String checklistDetails = BaseUrl + "CMSC0403";//检查清单详细信息查询
    public static String checklistapproved = BaseUrl + "CMSC0404";//检查清单审批
    public static String checklistType = BaseUrl + "CMSC0405";//检查清单类别查询
    public static String checklistCondition = BaseUrl + "CMSC0406";//检查清单条件查询
    public static String checklistTypeNew = BaseUrl + "CMSC0407";//检查清单类别查询（新）

    /**
     * Quality acceptance codes (05xx) append to BaseUrl like the groups above.
     */
    public static String ApplyUpLoadData = BaseUrl + "CMSC0501";//质量验收提交
    public static String queryInspectionList = BaseUrl + "CMSC0502";//质量验收检查列表条件查询
    public static String queryInspecitionDetails = BaseUrl + "CMSC0503";//质量验收当前选择的数据信息查询
    public static String submitReply = BaseUrl + "CMSC0504";//质量验收整改通知回复提交
    public static String querySafeLevel = BaseUrl + "CMSC0505";//存储验收的安全级别列表查询
    public static String queryTypeOfInspection = BaseUrl + "CMSC0506";//存储验收的检查类别列表查询
    public static String queryTypeOfFindings = BaseUrl + "CMSC0507";//存储验收的检查结果列表查询
    public static String queryInsTypeList1 = BaseUrl + "CMSC0508";//存储验收的隐型列表查询（三按钮）
    public static String queryInsTypeList2 = BaseUrl + "CMSC0509";//存储验收的隐型列表查询（两按钮）
    public static String queryInsMsgNum = BaseUrl + "CMSC0510";//存储验收的消息数字列表查询

    public static String ObsApplyUpLpadData = BaseUrl + "CMSC0601";//提交负面观察
    /**
     * Negative observation codes run from 0601 to 0615 with no gaps.
     */
    public static String ObsList = BaseUrl + "CMSC0602";//负面观察列表界面条件查询
    public static String queryObsDetails = BaseUrl + "CMSC0603";//负面观察当前选中数据详细信息查询
    public static String retransmissionObsList = BaseUrl + "CMSC0604";//负面观察当前选中数据重发
    public static String closeObsList = BaseUrl + "CMSC0605";//负面观察当前选中数据关闭
    public static String queryObsType = BaseUrl + "CMSC0606";//负面观察当前界面状态类别信息查询
    public static String ObsSafetyLeavel = BaseUrl + "CMSC0607";//负面观察当前界面状态安全等级查询
    public static String ObsDisappearUnreadMessage = BaseUrl + "CMSC0608";//负面观察当前界面状态将未读消息变为已读
    public static String ObsQueryDateList = BaseUrl + "CMSC0609";//负面观察当前界面状态查询出所有日期信息（用于按日期查询）
    public static String ObsQueryListItem = BaseUrl + "CMSC0610";//负面观察当前界面状态查询当前日期下所有列表数据信息
    public static String queryObsMsgNum = BaseUrl + "CMSC0611";//负面观察当前界面状态查询各种类别未读消息数字
    public static String CreatLargeList = BaseUrl + "CMSC0612";//负面观察当前界面状态重大隐患创建判定
    public static String CloseLargeList = BaseUrl + "CMSC0613";//负面观察当前界面状态重大隐患关闭判定
    public static String RectifyList = BaseUrl + "CMSC0614";//负面观察当前界面状态重大隐患整改判定
    public static String RejectList = BaseUrl + "CMSC0615";//负面观察当前界面状态批量补单

    public static String QueryCTSCanBlockList = BaseUrl + "CMSC0701";//查询CTSCan模块里可做那个工程
    /**
     * QueryCTSCanDetails (0703) and CTSCanDetails (0713) differ only by the Query prefix and call
     * different commands.
     */
    public static String QueryCTSCanOerateList = BaseUrl + "CMSC0702";//查询CTSCan模块里可以操作列表
    public static String QueryCTSCanDetails = BaseUrl + "CMSC0703";//查询CTSCan模块里当前选择块数据的组件列表数据
    public static String CTSCanSubmit = BaseUrl + "CMSC0704";//查询CTSCan模块里点击添加按钮以后传送数据之前检查
    public static String CTSCanConfirmSubmit = BaseUrl + "CMSC0705";//查询CTSCan模块里点击添加按钮以后且判定后数据传送
    public static String CTSCanSummary = BaseUrl + "CMSC0706";//查询CTSCan模块里当前状态各种总数信息
    public static String CTSCanReturn = BaseUrl + "CMSC0707";//查询CTSCan模块里点击被退回状态按钮以后返回所有数据
    public static String CTSCanCDApply = BaseUrl + "CMSC0711";//查询CTSCan模块里出现造成延误提交按钮动作
    public static String CTSCanCDList = BaseUrl + "CMSC0712";//查询CTSCan模块里造成延误列表信息查询
    public static String CTSCanDetails = BaseUrl + "CMSC0713";//查询CTSCan模块里造成延误当前选中数据详细信息查询
    public static String CTSCanCDApproved = BaseUrl + "CMSC0714";//查询CTSCan模块里造成延误当前数据处理
    public static String CTSCanCDType = BaseUrl + "CMSC0715";//查询CTSCan模块里造成延误类别查询
    public static String CTSCanCDCondition = BaseUrl + "CMSC0716";//查询CTSCan模块里造成延误细分判定原因查询

    //模型
    public static String QueryMainModelData = BaseUrl + "CMSC0801";//查询项目模型父模型信息
    /**
     * The model codes 0801 to 0804 go through BaseUrl, while the BIMAX fields near the top go
     * straight to the BIM host.
     */
    public static String QuerySubModelListData = BaseUrl + "CMSC0802";//查询子模型信息
    public static String QuerySubModelData = BaseUrl + "CMSC0803";//查询得到BIMAX某个元素下的所有子节点
    public static String QuerySubModelElementData = BaseUrl + "CMSC0804";//查询得到子模型元素下的所有子节点

    public static String AttendanceSignIn = BaseUrl + "CMSC0901";//考勤签到或者签退
    public static String AttendanceQueryClickRecordList = BaseUrl + "CMSC0902";//考勤获取签到记录被监测后的数据
    public static String QuerySignIn = BaseUrl + "CMSC0903";//考勤获取签到状态查询

    /**
     * The 10xx block groups by tens: 1001-1005, 1011-1020, 1031-1045, 1051-1057 and 1061-1066.
     */
    public static String QueryHouseList = BaseUrl + "CMSC1001";//房屋和单位列表查询
    public static String QueryBlockStoreyUnits = BaseUrl + "CMSC1002";//房屋和单位楼层信息查询
    public static String QueryComponentAndGroup = BaseUrl + "CMSC1003";//房屋和单位构建组件的初始化数据
    public static String QueryDescription = BaseUrl + "CMSC1004";//查询问题描述数据
    public static String QueryLocation = BaseUrl + "CMSC1005";//查询问题的位置
    public static String QueryHousingInfo = BaseUrl + "CMSC1011";//查询住屋资料信息（业主管理系统）
    public static String EditHousingInfo = BaseUrl + "CMSC1012";//更改住屋资料信息（业主管理系统）
    public static String QueryHousingAuthorisation = BaseUrl + "CMSC1013";//获取授权便捷信息（业主管理系统）
    public static String NewHousingAuthorisation = BaseUrl + "CMSC1014";//院主新增授权（业主管理系统）
    public static String EditHousingAuthorisation = BaseUrl + "CMSC1015";//院主编辑授权（业主管理系统）
    public static String DelHousingAuthorisation = BaseUrl + "CMSC1016";//删除授权（业主管理系统）
    public static String QueryDocumentList = BaseUrl + "CMSC1017";//展示住屋资料文件列表
    public static String UpLoadDocument = BaseUrl + "CMSC1018";//住屋资料文件提交
    public static String DelDocument = BaseUrl + "CMSC1019";//住屋资料文件删除
    public static String QueryApptList = BaseUrl + "CMSC1020";//用来查询所有的委托内容样式，及时间日期
    public static String DefectCreate = BaseUrl + "CMSC1031";//缺陷新建
    public static String QueryDefectList = BaseUrl + "CMSC1032";//缺陷列表查询
    public static String QueryDefectDetails = BaseUrl + "CMSC1033";//缺陷详情查询
    public static String DefectEdit = BaseUrl + "CMSC1034";//编辑提交缺陷
    public static String NotifySubCon = BaseUrl + "CMSC1035";//业权管理系统通知代理人
    public static String UpdateOwner = BaseUrl + "CMSC1036";//业权管理系统更新提交
    public static String ACKNOWLEDGE = BaseUrl + "CMSC1037";//业权管理系统手机承认
    public static String CreateDefectEvent = BaseUrl + "CMSC1038";//业权管理系统增加缺陷创建事件点
    public static String QueryDefectChecklistEvent = BaseUrl + "CMSC1039";//业权管理系统增加缺陷检查清单列表
    public static String MainRepairedEvent = BaseUrl + "CMSC1040";//缺陷创建的流程提交
    public static String ConsultantApproval = BaseUrl + "CMSC1041";//传递审核通过到下一个环节
    public static String ConsultantRejected = BaseUrl + "CMSC1042";//传递未通过信息下一个环节
    public static String TheSession = BaseUrl + "CMSC1043";//续期
    public static String EditDefectChildList = BaseUrl + "CMSC1044";//编辑提交子缺陷
    public static String delDefect = BaseUrl + "CMSC1045";//删除
    public static String CreatFeedback = BaseUrl + "CMSC1051";//创建新投诉
    public static String QueryFeedbackList = BaseUrl + "CMSC1052";//查询投诉列表
    public static String QueryFeedbackDetails = BaseUrl + "CMSC1053";//查看投诉详情
    public static String RespondFeedbackDetails = BaseUrl + "CMSC1054";//回复投诉详情
    public static String DeleteFeedbackDetails = BaseUrl + "CMSC1055";//删除投诉
    public static String QueryFeedbackSource = BaseUrl + "CMSC1056";//投诉来源查询
    public static String QueryFeedbackCategory = BaseUrl + "CMSC1057";//投诉类别查询
    public static String QueryGuideDatas = BaseUrl + "CMSC1061";//获取BIMAX导览数据
    public static String QueryCasesStatisticsData = BaseUrl + "CMSC1062";//获取工程案件统计数据
    public static String QueryCasesStatusStatisticsData = BaseUrl + "CMSC1063";//按楼栋获取工程案件情况
    public static String QueryCasesOngoingStatistics = BaseUrl + "CMSC1064";//按楼栋获取正在情况
    public static String QueryCasesDefectStatistics = BaseUrl + "CMSC1065";//按楼栋获取缺陷情况
    public static String QueryCasesFeedbackStatistics = BaseUrl + "CMSC1066";//按楼栋获取诉求情况

    /**
     * Audit queries start at 1101 and submissions and edits at 1121.
     */
    public static String QueryAuditChklList = BaseUrl + "CMSC1101";//获取审计检查列表
    public static String QueryAuditChklDetails = BaseUrl + "CMSC1102";//获取审计检查项详细信息
    public static String QueryAuthVstList = BaseUrl + "CMSC1103";//获取授权访问列表
    public static String QueryAuthVstDetails = BaseUrl + "CMSC1104";//获取授权访问详细数据
    public static String QueryKPIlists = BaseUrl + "CMSC1105";//获取KPI列表
    public static String QueryKPIDetails = BaseUrl + "CMSC1106";//获取KPI详细信息
    public static String QueryAuthVstType = BaseUrl + "CMSC1107";//获取授权访问项
    public static String QueryKPIType = BaseUrl + "CMSC1108";//获取KPI项
    public static String QueryAudioChklConditionList = BaseUrl + "CMSC1110";//获取审计检查项细化条件数据
    public static String SubmitAuditChklData = BaseUrl + "CMSC1121";//提交审计检查数据
    public static String SubmitAuthVstData = BaseUrl + "CMSC1122";//提交授权访问数据
    public static String SubmitKPIData = BaseUrl + "CMSC1123";//提交KPI数据
    public static String SubmitRMK_NC_Reply = BaseUrl + "CMSC1124";//提交再核算数据
    public static String AuditChklSubmitOperate = BaseUrl + "CMSC1125";//审计检查提交操作
    public static String AuditChklDelChecklist = BaseUrl + "CMSC1126";//审计检查信息删除
    public static String QueryRMN_NC_Details = BaseUrl + "CMSC1127";//获取需再核算详细数据
    public static String SubmitEditAuthVstData = BaseUrl + "CMSC1128";//提交编辑后的授权访问数据

    public static String STOSubmitData = BaseUrl + "CMSC1201";//正激励首次提交
    /**
     * STO codes fall into 1201-1209, 1211-1218 and 1231-1235.
     */
    public static String STOSubmitFormData = BaseUrl + "CMSC1202";//正届励总表数据
    public static String STOFormSubmitData = BaseUrl + "CMSC1203";//正届励根据总表id传送子表数据
    public static String STOAction = BaseUrl + "CMSC1204";//正激励认定动作
    public static String STOActionReject = BaseUrl + "CMSC1205";//正激励填写原因
    public static String STOFormWarn = BaseUrl + "CMSC1206";//正激励提交前判断
    public static String STOEditFormData = BaseUrl + "CMSC1207";//正激励列表当前选择进行的操作
    public static String DelSTOFormListItem = BaseUrl + "CMSC1208";//删除正激励列表
    public static String EditSTOSubmitData = BaseUrl + "CMSC1209";//提交正激励编辑数据
    public static String QuerySTOLists = BaseUrl + "CMSC1211";//正激励列表查询
    public static String QuerySTODetailsData = BaseUrl + "CMSC1212";//正激励当前条数据详细查询
    public static String QuerySTOFormDetails = BaseUrl + "CMSC1213";//正激励当前数据类别
    public static String QueryFocusArea = BaseUrl + "CMSC1214";//正激励重点领域
    public static String QueryCategories = BaseUrl + "CMSC1215";//正激励细分类别
    public static String QuerySTOCreatePower = BaseUrl + "CMSC1216";//正激励查看是否有创建账户该权限
    public static String QueryCompanyInfo = BaseUrl + "CMSC1217";//正激励查询所有新增列表
    public static String QueryPersonInCharge = BaseUrl + "CMSC1218";//正激励根据权限查询不同人员列表
    public static String QueryDashboardData = BaseUrl + "CMSC1231";//基础界面信息展示
    public static String QuerySTOReportList = BaseUrl + "CMSC1232";//基础界面报表详细
    public static String QueryStoRecordListFromType = BaseUrl + "CMSC1233";//STO根据条件查看类别的列表
    public static String QueryNegativeObservation = BaseUrl + "CMSC1234";//STO根据条件查看所有负面观察列表
    public static String QueryAttendanceList = BaseUrl + "CMSC1235";//STO根据条件查看考勤列表

    /**
     * Vehicle monitoring goes back to BaseApiUrl_BES and APP codes, so these requests reach the AI
     * vision service.
     */
    public static String QueryVehicleTrafficLists = BaseApiUrl_BES + "APP0062";//AI视觉数字化-车辆监测-查询列表
    public static String QueryVehicleTrafficDetails = BaseApiUrl_BES + "APP0063";//AI视觉数字化-车辆监测-根据条件查询详细列表
    public static String QueryInspectionPic = BaseApiUrl_BES + "APP0064";//AI视觉数字化-车辆监测-检测者详细查询
    public static String EditVehiclePlate = BaseApiUrl_BES + "APP0065";//AI视觉数字化-车辆监测-车牌编辑提交
    public static String VerfiedVehiclePlate = BaseApiUrl_BES + "APP0066";//AI视觉数字化-车辆监测-车牌确认审批
    public static String QueryCompany = BaseApiUrl_BES + "APP0067";//AI视觉数字化-车辆监测-查询公司拼音首字母
    public static String TakePhotoGetPic = BaseApiUrl_BES + "APP0069";//AI视觉数字化-车辆监测-拍照获取图片
    public static String QueryVehicleCameraLists = BaseApiUrl_BES + "APP0071";//AI视觉数字化-车辆监测-摄像头列表

    //DFMA获取楼栋计划数据
    public static String QueryPbuTemplatedData = DFMABaseUrl + "CMSC0411";//查询发送给PBU的项目表信息
    /**
     * Dashboard entries append a command name such as "DBProjBlocks" after "cmd=" instead of a
     * numeric code; QueryPbuTemplatedData alone keeps a CMSC code but sends it to the cms_qa
     * service.
     */
    public static String DBProjMilestones_T2 = CmsDashbBaseUrl + "DBProjMilestones_T2";//通过工程主表代码获取里程碑分期发货单情况数据
    public static String DBProjBlocks = CmsDashbBaseUrl + "DBProjBlocks";//通过工程主表代码获取里程碑分期发货单情况并获取其下属楼栋情况数据
    public static String DBProjLevels = CmsDashbBaseUrl + "DBProjLevels";//通过楼栋系统编号获取楼栋层号及楼单元数据
    /**
     * Goes to the cms_bim service; the other named commands go to cms_dashb, which resolves
     * through DFMAURL.
     */
    public static String ProjRevitModelList = BIMBaseUrl + "ProjRevitModelList";//查询组件数据完成情况统计报表
    public static String DBProjModels = CmsDashbBaseUrl + "DBProjModels";//查询CMS数据看板主体结构模型及下属单元层组件总览数据
    public static String DBProjModelsCopy = CmsDashbBaseUrl + "DBProjModelsCopy";//查询CMS数据看板主体结构模型及下属单元层组件总览数据
    /**
     * These four are page addresses under webBaseUrl rather than dbapi commands, each the root
     * plus a relative path.
     */
    public static String CMS_RPT_DATA_CH = webBaseUrl + "csd/htmlapi/show_ch.html";//iBMS检验报告接口 中文
    public static String CMS_RPT_DATA_EN = webBaseUrl + "csd/htmlapi/show_en.html";//iBMS检验报告接口 English
    public static String CMS_Certificate_To_Remind = webBaseUrl + "csd/htmlapi/certificate.html";//iBMS检验报告接口 发证提醒
    public static String BvscStatistics = webBaseUrl + "webchart/Cms.html";//Bvsc统计数据

}
