/*
 * Adds a library profile graph to the profile view when it is built and passes unit text on to
 * that graph.
 */
package at.garravan.keplast.kvs.widgets.advanced.kprofile;

import com.keba.kemro.kvs.keplast.profile.ProfileGraph;
import com.keba.kemro.kvs.keplast.profile.ProfileView;

public class VE_ProfileView extends ProfileView 
{

  private static final long serialVersionUID = 1L;
  private ProfileGraph profileGraph = new ProfileGraph();

  public VE_ProfileView()
  {
    super();
    this.add( profileGraph );
  }
  public void setTextUnit(String sTextUnit) 
  {
    profileGraph.setTextUnit(sTextUnit);
  }
}
