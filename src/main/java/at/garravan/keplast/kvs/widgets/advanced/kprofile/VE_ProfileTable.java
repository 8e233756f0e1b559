/*
 * Builds a profile table panel from a widget model. It has a header titled from the profile's IEC
 * attributes, then one row per stage whose label, mark, pressure, velocity and position components
 * are spread over five column panels. The constructor reads the stage count, padding, column
 * visibility and last-stage texts from the model's string attributes and builds every stage at
 * once. Hidden pressure or velocity columns keep their components but sit on shaded panels. Most
 * setters only store a value for their getter; setStagesTexts alone relabels the built stages.
 */
package at.garravan.keplast.kvs.widgets.advanced.kprofile;

import java.awt.BorderLayout;

import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.kemro.kv.widgets.KvPanel;
import com.keba.kemro.kvs.control.menu.KvsGridLayout;
import com.keba.kemro.kvs.keplast.profile.IProfileColors;
import com.keba.kemro.kvs.keplast.profile.KProfile;
import com.keba.kemro.kvs.keplast.widgets.KBox;
import com.keba.keplast.general.PlastConstants;
import com.keba.keplast.widgets.special.ShadowPanel;

public class VE_ProfileTable extends KvPanel {

  private static final long serialVersionUID = 1L;
 
  private String    sProfileName     = null;
  private int       iPreferredStages = 0;
  private boolean   bIsLeftRightIncreasing = true;
  private boolean   bIsUpDownIncreasing    = true;
  private boolean   bIsTimeProfile         = false;
  
  /**
   * These are defaults for the VisiblePressure and VisibleVelocity attributes. The constructor
   * keeps the parsed values in locals, so the setters below change only what the getters return,
   * never the built columns.
   */
  private boolean   bVisiblePressure             = true;
  private boolean   bVisibleVelocity             = true;
  
  private boolean   bProfileReverted         = false;
  
  private boolean   bVisibleLastPosition     = false;
  private boolean   bVisibleLastVelocity     = false;
  private boolean   bVisibleLastPressure     = false;
  
  private boolean   bVisibleOneToLastPressure = false;
  
  private boolean bShowCalculatedProfile = false;
  private boolean bUsePositionPlaus = true;
  
  private String    sVariableActPosition          = null;
  private String    sVariableMaxPosition          = null;

  private String    sVariableIsReachedLeft             = null;
  private String    sVariableIsReachedRight            = null;
  
  /**
   * Set only when the model supplies TextOneToLastStage or TextLastStage. setStagesTexts applies
   * them after the per-stage list, so they win over it.
   */
  private String    sOneToLastText     = null;
  private String    sLastText          = null;
  
  /**
   * Defaults used when PreferredDisplayedStages or MaxDisplayedStages is missing from the model;
   * the constructor does not write these fields.
   */
  private int       iNumberOfStages       = 5;
  private int       iMaxDisplayedStages  = 5;
  

  /**
   * The last string given to setStagesTexts, returned as is by getStagesTexts.
   */
  private String stagesTexts;
  
  /* Arrays */
  private VE_ProfileStage[] aProfileStages = null;
  
  
  /* Panels */
  private KBox boxStagesTable           = new KBox();
  VE_ProfileStageHeader header = null;
  

  
  /**
   * Expects a non-null model, because its attributes are read directly below; only the header
   * returns early on a null model.
   */
  public VE_ProfileTable(String projectName, WidgetInstance model) {

    /* Create components */
    header = new VE_ProfileStageHeader();
    // Titles and units are filled in first, and the header is added to the box before the stage
    // table.
    header.setInstances(projectName, model);
    
    /* Add to panels */
    add(boxStagesTable,  BorderLayout.NORTH);
    boxStagesTable.add(header);

    /* read properties */
    String sValue;
    sValue = (String)model.getAttributeValues().get("PreferredDisplayedStages");
    // Integer.parseInt throws NumberFormatException for non-numeric text. The stage count must be
    // at least 1, because index 0 is always filled; a negative count fails when the array is
    // created.
    int _iNumberOfStages               = sValue == null ? iNumberOfStages : Integer.parseInt(sValue);
    
    sValue = (String)model.getAttributeValues().get("MaxDisplayedStages");
    int _iMaxDisplayedStages           = sValue == null ? iMaxDisplayedStages : Integer.parseInt(sValue);

    sValue = (String)model.getAttributeValues().get("VisiblePressure");
    // Boolean.parseBoolean gives true only for "true" in any letter case, so any other text
    // present hides the column rather than falling back to the default.
    boolean _bVisiblePressure               = sValue == null ? bVisiblePressure : Boolean.parseBoolean(sValue);
    
    sValue = (String)model.getAttributeValues().get("VisibleVelocity");
    boolean _bVisibleVelocity               = sValue == null ? bVisibleVelocity : Boolean.parseBoolean(sValue);
    
    
    sValue = (String)model.getAttributeValues().get("VisibleLastPosition");
    boolean _bVisibleLastPosition                  = sValue == null ? bVisibleLastPosition : Boolean.parseBoolean(sValue);
    
    sValue = (String)model.getAttributeValues().get("VisibleLastPressure");
    boolean _bVisibleLastPressure                  = sValue == null ? bVisibleLastPressure : Boolean.parseBoolean(sValue);
    
    sValue = (String)model.getAttributeValues().get("VisibleLastVelocity");
    boolean _bVisibleLastVelocity                  = sValue == null ? bVisibleLastVelocity : Boolean.parseBoolean(sValue);
    
    sValue = (String)model.getAttributeValues().get("VisibleOneToLastPressure");
    boolean _bVisibleOneToLastPressure             = sValue == null ? bVisibleOneToLastPressure : Boolean.parseBoolean(sValue);

    
    /* Text  last and OneToLast stage */
    sValue = (String)model.getAttributeValues().get("TextLastStage");
    // Kept in the field so setStagesTexts can restore this text after relabelling.
    if(sValue != null)
      this.sLastText = sValue;
    // Without a text, the label comes from the stage count: with 5 stages the last row reads "5"
    // and the one-to-last row "4".
    String sLastText = sValue == null ? String.valueOf(_iNumberOfStages) : sValue;
    
    sValue = (String)model.getAttributeValues().get("TextOneToLastStage");
    if(sValue != null)
      sOneToLastText = sValue;
    String sOneToLast = sValue == null ? String.valueOf(_iNumberOfStages - 1) : sValue;
    
    
    /* create stage components */
    aProfileStages = new VE_ProfileStage[_iNumberOfStages];
    
    
    /* Panels for Stage components */
    KvPanel panelTable            = new KvPanel(KProfile.getNewTableLayout());
    // Each column panel gets one component per stage in stage order, so entry j of every panel
    // belongs to stage j.
    KvPanel panelLabel            = new KvPanel(new KvsGridLayout(0, 1));
    KvPanel panelPressure         = null;
    KvPanel panelVelocity         = null;
    KvPanel panelPosition         = new KvPanel(new KvsGridLayout(0, 1));
    KvPanel panelMark             = new KvPanel(new KvsGridLayout(0, 1));

    // A hidden column still holds each stage's pressure component; only its panel becomes a
    // ShadowPanel with the pressure table background.
    if(_bVisiblePressure)
      panelPressure         = new KvPanel(new KvsGridLayout(0, 1));
    else {
      panelPressure         = new ShadowPanel(new KvsGridLayout(0, 1));
      panelPressure.setBackground(IProfileColors.COL_BG_TABLE_PRESSURE);
    }
    
    if(_bVisibleVelocity)
      panelVelocity         = new KvPanel(new KvsGridLayout(0, 1));
    else {
      panelVelocity         = new ShadowPanel(new KvsGridLayout(0, 1));
      panelVelocity.setBackground(IProfileColors.COL_BG_TABLE_VELOCITY);
    }
      
    // i is shared by the first, middle and last placements, and after the middle loop it equals
    // count − 1, the last index. With 5 stages, index 0 is the first stage, 1 and 2 are plain, 3
    // is one-to-last and 4 is last. With 2 stages the loop never runs and index 1 is the last;
    // with 1 stage only the first is built. The first stage is always built with every column
    // shown.
    int i = 0;
    
    /* First stage */
    aProfileStages[i] = new VE_ProfileStage(String.valueOf(i+1), true, true, true);

    /* Middle stages */
    int middleEnd = _iNumberOfStages - 1;
    for (i = 1; i < middleEnd; i++) {
      // The one-to-last row shows pressure when either its own flag or the general flag is set.
      // The last row below uses the same either-flag rule for pressure and velocity, and shows
      // position only with VisibleLastPosition.
      if(i == middleEnd - 1)
        aProfileStages[i]  = new VE_ProfileStage(sOneToLast, _bVisibleOneToLastPressure || _bVisiblePressure, _bVisibleVelocity, true);
      else
        aProfileStages[i]  = new VE_ProfileStage(String.valueOf(i+1), _bVisiblePressure, _bVisibleVelocity, true);
    }
    
    /* Last stage */
    if(aProfileStages.length > 1)
      aProfileStages[i]  = new VE_ProfileStage(sLastText,  _bVisibleLastPressure || _bVisiblePressure, _bVisibleLastVelocity || _bVisibleVelocity, _bVisibleLastPosition);
    
    /* add stages to layout */
    for (int j = 0; j < _iNumberOfStages; j++) {
      /* Label */
      panelLabel.add(aProfileStages[j].getComponentLabel());
     
      /* Add pressure */
      panelPressure.add(aProfileStages[j].getComponentPressure());
   
      /* Add velocity */
      panelVelocity.add(aProfileStages[j].getComponentVelocity());
      
      /* Add position */
      panelPosition.add(aProfileStages[j].getComponentPosition());

      /* Add mark */
      panelMark.add(aProfileStages[j].getComponentMark());
      
      // Done once, at the first row: shaded columns get a top clip inset of one field height minus
      // one, and the first stage is the only one built with every column shown.
      if(j==0){
        if(panelPressure instanceof ShadowPanel)
          ((ShadowPanel)panelPressure).setClipInsets(PlastConstants.iDEF_FIELD_HEIGHT-1, 0, 0, 0);
        if(panelVelocity instanceof ShadowPanel)
          ((ShadowPanel)panelVelocity).setClipInsets(PlastConstants.iDEF_FIELD_HEIGHT-1, 0, 0, 0);
      }

    }
    /* Add panels to stage table */
    boxStagesTable.add(panelTable);
    
    /* Add to layout table */
    panelTable.add(panelLabel);
    // Column order is label, mark, pressure, velocity, position, which differs from the order in
    // which components are taken from each stage.
    panelTable.add(panelMark);
    panelTable.add(panelPressure);
    panelTable.add(panelVelocity);
    panelTable.add(panelPosition);
    
    
    /* Add Padding */
    // Padding below the table is (max − count) line heights, e.g. max 8 and count 5 add three line
    // heights, so a table with fewer stages keeps the height of the maximum.
    boxStagesTable.add(KBox.createVerticalStrut((_iMaxDisplayedStages - _iNumberOfStages) * PlastConstants.iDEF_LINE_HEIGHT));
    
  }
  
  /* Getter und Setter */
  
  public void setNameProfile(String sProfileName){
    // Stored only; the header reads the profile name from the model's ProfileName attribute.
    this.sProfileName = sProfileName;
  }
  
  public String getNameProfile(){
    return sProfileName;
  }
  
  /**
   * Stored only; the built table's stage count comes from the PreferredDisplayedStages attribute.
   */
  public void setPreferredStages(int iPreferredStages){
    this.iPreferredStages = iPreferredStages;
  }
  
  public int getPreferredStages(){
    return iPreferredStages;
  }
  
  public void setVisiblePressure(boolean bVisiblePressure){
    this.bVisiblePressure         = bVisiblePressure;
  }
  
  public boolean isVisiblePressure(){
    return bVisiblePressure;
  }
  
  public void setVisibleVelocity(boolean bVisibleVelocity){
    this.bVisibleVelocity         = bVisibleVelocity;
  }
  
  public boolean isVisibleVelocity(){
    return bVisibleVelocity;
  }
  
  public void setVisibleLastPosition(boolean bVisibleLastPosition){
    this.bVisibleLastPosition  = bVisibleLastPosition;
  }
  
  public boolean isVisibleLastPosition(){
    return bVisibleLastPosition;
  }
  
  public void setProfileReverted(boolean bProfileReverted){
    this.bProfileReverted = bProfileReverted;
  }
  
  public boolean isProfileReverted(){
    return bProfileReverted;
  }

  
  public void setVisibleLastPressure(boolean bVisibleLastPressure){
    this.bVisibleLastPressure  = bVisibleLastPressure;
  }
  
  public boolean isVisibleLastPressure(){
    return bVisibleLastPressure;
  }
  
  public void setVisibleLastVelocity(boolean bVisibleLastVelocity){
    this.bVisibleLastVelocity  = bVisibleLastVelocity;
  }
  
  public boolean isVisibleLastVelocity(){
    return bVisibleLastVelocity;
  }

  public void setVariableActPosition(String sVariableActPosition) {
    this.sVariableActPosition = sVariableActPosition;
  }

  public String getVariableActPosition() {
    return sVariableActPosition;
  }
  
  public void setVariableMaxPosition(String sVariableMaxPosition) {
    this.sVariableMaxPosition = sVariableMaxPosition;
  }

  public String getVariableMaxPosition() {
    return sVariableMaxPosition;
  }
  
  public void setVariableIsReachedLeft(String sVariableIsReachedLeft) {
    this.sVariableIsReachedLeft = sVariableIsReachedLeft;
  }

  public String getVariableIsReachedLeft() {
    return sVariableIsReachedLeft;
  }
  
  public void setVariableIsReachedRight(String sVariableIsReachedRight) {
    this.sVariableIsReachedRight = sVariableIsReachedRight;
  }

  public String getVariableIsReachedRight() {
    return sVariableIsReachedRight;
  }
  

  public void setVisibleOneToLastPressure(boolean bVisibleOneToLastPressure){
    this.bVisibleOneToLastPressure  = bVisibleOneToLastPressure;
  }
  
  public boolean isVisibleOneToLastPressure(){
    return bVisibleOneToLastPressure;
  }
  

  /**
   * Changing this after construction does not resize the padding, which was computed from the
   * MaxDisplayedStages attribute.
   */
  public void setMaxDisplayedStages(int iMaxDisplayedStages){
    this.iMaxDisplayedStages = iMaxDisplayedStages;
  }
  
  public int getMaxDisplayedStages(){
    return iMaxDisplayedStages;
  }


  public void setLeftRightIncreasing(boolean bIsLeftRightIncreasing){
    this.bIsLeftRightIncreasing      = bIsLeftRightIncreasing;
  }
  
  public boolean isLeftRightIncreasing(){
    return bIsLeftRightIncreasing;
  }
  
  public void setUpDownIncreasing(boolean bIsUpDownIncreasing){
    this.bIsUpDownIncreasing = bIsUpDownIncreasing;
  }
  
  public boolean isUpDownIncreasing(){
    return bIsUpDownIncreasing;
  }

  
  public void setTimeProfile(boolean bIsTimeProfile){
    this.bIsTimeProfile = bIsTimeProfile;
  }
  
  public boolean isTimeProfile(){
    return bIsTimeProfile;
  }

  
  public void setUsePositionPlaus(boolean bUsePositionPlaus) {
    this.bUsePositionPlaus = bUsePositionPlaus;
  }

  public boolean isUsePositionPlaus() {
    return this.bUsePositionPlaus;
  }
  

  public void setShowCalculatedProfile(boolean bShowCalculatedProfile) {
    this.bShowCalculatedProfile = bShowCalculatedProfile;
  }

  public boolean isShowingCalulatedProfile() {
    return this.bShowCalculatedProfile;
  }


  /**
   * Splits texts on ";" and gives stage k the k-th part. Stages past the parts go back to their
   * constructor labels, then the stored one-to-last and last texts override the last two stages.
   * With 5 stages and "A;B", and no last texts configured, the labels become A, B, 3, 4, 5. A null
   * text resets every stage.
   */
  public void setStagesTexts(String texts) {
    this.stagesTexts = texts;
    // Declared outside the loop so the reset loop below starts at the first stage the list did not
    // cover.
    int idx = 0;
    if(this.aProfileStages != null) {
      if(texts != null) {
        // String.split drops trailing empty parts, so "A;;" covers one stage, while "A;;C" gives
        // stage 2 an empty, non-null label instead of its default.
        String[] lValues = texts.split(";");
        for (idx = 0; idx < lValues.length; idx++) {
          // Parts beyond the stage count are ignored.
          if(this.aProfileStages.length > idx && this.aProfileStages[idx] != null) {
            this.aProfileStages[idx].setStageLabelText(lValues[idx]);
          }
        }
      }
      for(;idx < this.aProfileStages.length; idx++) {
        if(this.aProfileStages[idx] != null) {
          this.aProfileStages[idx].setStageLabelText(null);
        }
      }
      // Needs at least two stages; otherwise index length − 2 would be negative.
      if(this.sOneToLastText != null && this.aProfileStages.length > 1) {
        this.aProfileStages[this.aProfileStages.length -2].setStageLabelText(sOneToLastText);
      }
      if(this.sLastText != null && this.aProfileStages.length > 0) {
        this.aProfileStages[this.aProfileStages.length -1].setStageLabelText(sLastText);
      }
    }
  }

  public String getStagesTexts() {
    return this.stagesTexts;
  }
}
