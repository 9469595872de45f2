/*
 * Stores name and password pairs in a Realm database and answers reads from a cached query result.
 * Both write methods change the database inside a Realm write block and then re-run the query, so
 * that getPassword and getUserNames see the change. The object opens the Realm when it is first
 * accessed, and init loads the list before any method can run.
 */
package com.lanredor.arktrader.data.repository

import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.data.model.realm.UnPwRealm
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import io.realm.kotlin.query.RealmResults

object UnPwRepository {
  private var realm: Realm = Realm.open(ATraderApp.realmConfig)
  private lateinit var pwRealmList: RealmResults<UnPwRealm>

  init {
    getPwList()
  }

  private fun getPwList() {
    pwRealmList = realm.query<UnPwRealm>().find()
  }

  suspend fun setPwToDb(name: String, pw: String) {
    realm.write {
      // Removes every stored entry with this name before the insert, so each call leaves exactly
      // one entry for the name.
      with(query<UnPwRealm>("name == $0", name).find()) {
        delete(this)
      }

      copyToRealm(
          UnPwRealm().apply {
            this.name = name
            this.password = pw
          }
      )
    }
    getPwList()
  }

  suspend fun deletePwFromDb(name: String) {
    val deletePwFromDbAction: MutableRealm.() -> Unit = {
      val toDelete = query<UnPwRealm>("name == $0", name).find()
      delete(toDelete)
    }

    realm.write(deletePwFromDbAction)
    getPwList()
  }

  fun getPassword(userName: String): String {
    // If several entries share the name, the last one in the list wins; when there is no match,
    // the password falls back to an empty string.
    return pwRealmList.findLast {
      it.name == userName
    }?.password ?: ""
  }

  fun getUserNames(): ArrayList<String> = ArrayList(pwRealmList.map { it.name })
}
