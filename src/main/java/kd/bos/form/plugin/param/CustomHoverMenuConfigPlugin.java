/*
 * Edits a two-level hover menu that arrives as a JSON list of maps. On new data the rows are split
 * by level into two grids. On OK both grids are validated and merged back into one list, which is
 * returned to the parent form. First-level event keys found at load are kept in the page cache
 * under "eventKeys_old", which getMaps reads and extends. Grid field names end in the level
 * digit, and every method derives that digit from the last character of a grid key or action id.
 */
package kd.bos.form.plugin.param;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.control.AbstractGrid;
import kd.bos.form.control.Control;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.url.UrlService;

/**
 * 自定义悬浮菜单配置：一级菜单和二级菜单分别在两个表格控件中编辑，确定后合并返回给父页面。
 */
public class CustomHoverMenuConfigPlugin extends AbstractFormPlugin {

    private static final String CLICK = "1";//点击

    private static final String ENTRY_ENTITY_PREFIX = "entryentity";//表格控件前缀

    private static final String ENTRY_ENTITY_1 = "entryentity1";//第一层表格控件

    private static final String ENTRY_ENTITY_2 = "entryentity2";//第二层表格控件

    private static final String ICON_PREFIX = "icon";//要选择图片的控件前缀

    private static final String ICON_1 = "icon1";//第一层控件图片控件

    private static final String ICON_2 = "icon2";//第二层控件图片控件

    private static final String IDE_PICTURE_SELECTOR = "ide_pictureselector";//图片选择器表单标识

    private static final String BTN_OK = "btnok";//确定按钮

    private static final String CUSTOM_HOVER_MENU_DETAIL = "customhovermenudetail";//自定义悬浮菜单明细

    private static final String KEY_LEVEL = "level";//菜单级别

    private static final String KEY_HEADER = "header";//标题

    private static final String KEY_CONTENT = "content";//正文内容

    private static final String KEY_ISSHOW = "isShow";//是否显示

    private static final String PROJECT_NAME = "bos-form-business" ;//国际化对应哪个项目

    @Override
    public void afterCreateNewData(EventObject e) {
        String customHoverMenuDetailStr = (String) this.getView().getFormShowParameter().getCustomParam(CUSTOM_HOVER_MENU_DETAIL);//自定义悬浮菜单明细，表格控件信息Json字符串
        // With a blank parameter nothing is loaded and both grids keep the rows they were created
        // with.
        if(StringUtils.isBlank(customHoverMenuDetailStr)) { return ; }
        List<Map<String, Object>> list = SerializationUtils.fromJsonStringToList(customHoverMenuDetailStr, Map.class);
        if(list.isEmpty()) { return ; }
        List<Map<String, Object>> firstClassList = new ArrayList<>();
        List<Map<String, Object>> secondClassList = new ArrayList<>();
        //按菜单级别拆分数据，并记录一级菜单已有的事件标识。
        ArrayList<String> eventKeys = new ArrayList<>(6) ;
        for (int i = 0; i < list.size(); i++) {
            Map<String, Object> item = list.get(i);
            Integer level = (Integer) item.get(KEY_LEVEL);
            // A row with no level is treated as a second-level item, and the map is updated so
            // later code sees 2; rows with any level other than 1 or 2 are dropped.
            if(level == null) { item.put(KEY_LEVEL, 2);level = 2;}
            if (level == 1) {
                String eventNumber = (String) item.get("eventnumber");
                if (StringUtils.isNotEmpty(eventNumber))
                    eventKeys.add(eventNumber);
                firstClassList.add(item);
            } else if (level == 2) {
                secondClassList.add(item);
            }
        }
        // These cached keys are later read and extended by getMaps.
        this.getPageCache().put("eventKeys_old", SerializationUtils.toJsonString(eventKeys));
        this.updateEntryData(ENTRY_ENTITY_1, firstClassList);
        this.updateEntryData(ENTRY_ENTITY_2, secondClassList);
    }

    /**
     * 更新表格控件数据
     * @param entryName 表格控件标识
     * @param dataList 表格控件数据
     * */
    private void updateEntryData(String entryName, List<Map<String, Object>> dataList) {
        // An empty list returns before deleting anything, so the grid keeps its current rows
        // rather than being emptied.
        if(dataList.isEmpty()) { return ; }
        // "entryentity1" gives "1", so fields such as header1 and icon1 are addressed; grid keys
        // must end in a single digit.
        String levelStr = entryName.substring(entryName.length()-1);
        // The clear, create and fill steps run between beginInit and endInit, followed by one
        // updateView call that refreshes the grid.
        this.getModel().beginInit();
        this.getModel().deleteEntryData(entryName);
        // Exactly dataList.size() rows are created after the delete, so row i of the grid lines up
        // with item i of the list.
        this.getModel().batchCreateNewEntryRow(entryName, dataList.size());
        DynamicObjectCollection entryEntityData = this.getModel().getEntryEntity(entryName);
        for (int i = 0; i < dataList.size(); i++) {
            Map<String, Object> item = dataList.get(i);
            DynamicObject dynamicObject = entryEntityData.get(i);
            dynamicObject.set(KEY_HEADER + levelStr, item.get(KEY_HEADER));
            // Only second-level rows have a content field.
            if("2".equals(levelStr)) { dynamicObject.set(KEY_CONTENT + levelStr, item.get(KEY_CONTENT)); }
            dynamicObject.set(ICON_PREFIX + levelStr, item.get(ICON_PREFIX));
            dynamicObject.set("link" + levelStr, item.get("link"));
            if("1".equals(levelStr)) {
                Object fireWay = item.get("fireway");
                // An empty trigger mode defaults to "0"; CLICK is "1".
                dynamicObject.set("fireway", StringUtils.isEmpty((String) fireWay) ? "0" : fireWay);
                dynamicObject.set("eventnumber", item.get("eventnumber"));
            }
            dynamicObject.set(KEY_ISSHOW + levelStr, item.get(KEY_ISSHOW));
            dynamicObject.set(KEY_LEVEL + levelStr, Integer.valueOf(levelStr));
        }
        this.getModel().endInit();
        this.getView().updateView(entryName);
    }

    @Override
    public void registerListener(EventObject e) {
        // Both icon buttons and the OK button share the click handler below.
        this.addClickListeners(ICON_1, ICON_2, BTN_OK);
    }

    @Override
    public void click(EventObject evt) {
        Control control = (Control) evt.getSource();
        String key = control.getKey();
        if(ICON_1.equals(key) || ICON_2.equals(key)) {
            this.showImageSelector(key);
            return ;
        }
        if(BTN_OK.equals(key)) {
            List<Map<String, Object>> paraList1 = this.getMaps(ENTRY_ENTITY_1);
            // A null result means a notification was already shown, so the dialog stays open for
            // correction.
            if(paraList1 == null) { return ; }
            List<Map<String, Object>> paraList2 = this.getMaps(ENTRY_ENTITY_2);
            if(paraList2 == null) { return ; }
            //两个表格控件的数据合存。
            paraList1.addAll(paraList2);
            // The limit applies to the JSON text of the whole merged list, not to each row.
            if(SerializationUtils.toJsonString(paraList1).length() > 2000){
                this.getView().showErrorNotification(ResManager.loadKDString("字段”自定义悬浮菜单“的字符数总和超出限定范围[0,2000]", "CustomHoverMenuConfigPlugin_2", PROJECT_NAME));
                return ;
            }
            // Only a list that passed every check reaches the parent, and the dialog closes
            // afterwards.
            this.getView().returnDataToParent(paraList1);
            getView().close();
        }
    }

    /**
     * 获取表格控件的数据
     * @param entityName 表格控件标识
     * @return 表格数据信息集合
     * */
    private List<Map<String ,Object>> getMaps(String entityName) {
        String levelStr = entityName.substring(entityName.length()-1);
        DynamicObjectCollection entryEntityData = this.getModel().getEntryEntity(entityName);
        List<Map<String ,Object>> paraList = new ArrayList<>(entryEntityData.size());
        ArrayList<String> eventKeys = new ArrayList<>();//用来判断一级菜单的事件标识是否重复。
        String eventKeysCache = this.getPageCache().get("eventKeys_old");//用来判断一级菜单的事件标识是否在表格控件数据更新之前存在。
        ArrayList<String> eventKeysOld = new ArrayList<>();
        if(StringUtils.isNotEmpty(eventKeysCache))
            eventKeysOld = SerializationUtils.fromJsonString(eventKeysCache, ArrayList.class);
        // Validation stops at the first bad row and returns null, so no partial list is ever
        // returned.
        for (int i = 0, size = entryEntityData.size(); i < size; i++) {
            DynamicObject dynamicObject = entryEntityData.get(i);
            //数据校验
            boolean isValid = this.checkValid(dynamicObject, Integer.parseInt(levelStr));
            if(!isValid) { return null; }
            //将单元格数据信息放入Map中
            Map<String, Object> para = new HashMap<>(20);
            para.put(KEY_HEADER, dynamicObject.get(KEY_HEADER + levelStr));
            if("2".equals(levelStr)) {
                para.put(KEY_CONTENT, dynamicObject.get(KEY_CONTENT + levelStr));
            }
            para.put(ICON_PREFIX, dynamicObject.get(ICON_PREFIX + levelStr));
            if("1".equals(levelStr)) {
                Object fireWay = dynamicObject.get("fireway");
                para.put("fireway", fireWay);
                Object eventNumber = dynamicObject.get("eventnumber");
                //如果一级菜单触发方式为点击，但是没有填写事件标识，不给通过，提示不存在事件标识
                if(CLICK.equals(fireWay) && (eventNumber == null || StringUtils.isEmpty((String) eventNumber))) {
                    this.getView().showTipNotification(String.format(ResManager.loadKDString("请输入一级菜单第%d行的事件标识。", "CustomHoverMenuConfigPlugin_1", PROJECT_NAME), (i + 1), eventNumber));
                    return null;
                }
                //这里对于一级菜单的事件标识，不能出现重复值，给个提示。
                if(StringUtils.isNotEmpty((String) eventNumber) && eventKeys.contains(eventNumber)) {
                    this.getView().showTipNotification(String.format(ResManager.loadKDString("事件标识已存在，请重新填写一级菜单第%d行的事件标识的值“%s”。", "CustomHoverMenuConfigPlugin_0", PROJECT_NAME), (i + 1), eventNumber));
                    eventKeys.clear();
                    return null;
                }
                para.put("eventnumber", eventNumber);
                eventKeys.add((String) eventNumber);
            }
            para.put("link", dynamicObject.get("link" + levelStr));
            para.put(KEY_ISSHOW, dynamicObject.get(KEY_ISSHOW + levelStr));
            para.put(KEY_LEVEL, Integer.valueOf(levelStr));
            paraList.add(para);
        }
        // On success this call's keys are appended to the cache.
        eventKeysOld.addAll(eventKeys);
        this.getPageCache().put("eventKeys_old", SerializationUtils.toJsonString(eventKeysOld));
        return paraList;
    }

    /**
     * 该方法实现对表格控件数据有效性校验。
     * @param dynamicObject 表格行数据
     * @param level 菜单级别
     * @return true:有效
     * */
    private boolean checkValid(DynamicObject dynamicObject, int level) {
        // The header and icon are required at both levels, and the content is also required at
        // level 2.
        if(StringUtils.isBlank(dynamicObject.get(KEY_HEADER + level)) ||
            (level == 2 && StringUtils.isBlank(dynamicObject.get(KEY_CONTENT + level))) ||
                StringUtils.isBlank(dynamicObject.get(ICON_PREFIX + level))) {
            this.getView().showErrorNotification(ResManager.loadKDString("请填写必录项", "CustomHoverMenuConfigPlugin_3", PROJECT_NAME));
            return false;
        }
        return true;
    }

    /**
     * 图片选择器
     * @param key 触发选择的图片控件标识
     * */
    private void showImageSelector(String key) {
        FormShowParameter para = new FormShowParameter();
        // The selector opens modally, and its action id carries the icon key, for example
        // "selectImage_icon2", so the callback can tell which grid to fill.
        para.getOpenStyle().setShowType(ShowType.Modal);
        para.setFormId(IDE_PICTURE_SELECTOR);
        para.setCloseCallBack(new CloseCallBack(this, "selectImage_" + key));
        this.getView().showForm(para);
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent e) {
        // A selector closed without a choice returns null and leaves the icon unchanged.
        if(e.getReturnData() == null) {
            return ;
        }
        String actionId = e.getActionId();
        // Callbacks from other forms are ignored.
        if(!actionId.startsWith("selectImage")) { return ; }
        // "selectImage_icon2" gives "2", which addresses grid "entryentity2" and field "icon2".
        String levelStr = actionId.substring(actionId.length() - 1);
        Map<String, Object> imgData = (Map<String, Object>) e.getReturnData();
        AbstractGrid grid = (AbstractGrid) this.getView().getControl(ENTRY_ENTITY_PREFIX + levelStr);
        //表格控件某一行的行标识
        int rowKey = grid.getEntryState().getFocusRow();
        //图片地址前缀：当前域名上下文路径。
        String rootUrl = UrlService.getDomainContextUrl();
        //根据选中的不同图标控件显示
        if(StringUtils.isBlank(imgData.get("value"))) {
            // A blank selection clears the icon; otherwise the stored value is the domain context
            // URL followed by the selected path.
            this.getModel().setValue(ICON_PREFIX + levelStr, "", rowKey);
        } else {
            this.getModel().setValue(ICON_PREFIX + levelStr, rootUrl + imgData.get("value"), rowKey);
        }
    }

    /**
     * The picture resource editor opens when either the tips link reports "openform" as its
     * argument or icon1 raises an event named "openform".
     */
    public void customEvent(CustomEventArgs e) {
        if(("clickTipsLink".equals(e.getKey()) && "openform".equals(e.getEventArgs())) || (ICON_1.equals(e.getKey()) && "openform".equals(e.getEventName()))) {
            //IDE-图片资源编辑器
            IFormView parentView = this.getView().getParentView();
            ListShowParameter showParameter = new ListShowParameter();
            showParameter.setBillFormId("ide_pictureresediter");
            showParameter.getOpenStyle().setShowType(ShowType.NewWindow);
            showParameter.setCaption(ResManager.loadKDString("静态资源维护", "CustomHoverMenuConfigPlugin_4", PROJECT_NAME));
            // The list is shown through the parent view in a new window, not through this dialog.
            parentView.showForm(showParameter);
            //发送父视图的待执行指令。
            this.getView().sendFormAction(parentView);
        }
    }
}
